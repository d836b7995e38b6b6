/*
 * Paging info whose page numbers are kept as strings rather than Ints.
 */
package com.sydetec.pro_app.lib.model

data class MetaData(
    val total_pages: String,
    val current_page: String
)

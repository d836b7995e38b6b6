/*
 * Request body carrying the chosen QuoteCategory ids plus the confirming tabIndex.
 */
package com.sydetec.pro_app.lib.model.quote_services

data class EditServiceCategoryRequest(
        val QuoteCategory: List<String>,
        // tabIndex 表示当前该模块（服务分类）是在第几个tab下面Confirm的，默认为 "0"
        val tabIndex: String = "0"
){
}

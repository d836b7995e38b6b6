/*
 * Holds a vendor category, with every field, including ids, ordering and flags, kept as a non-null
 * String.
 */
package com.sydetec.pro_app.lib.model.quote_request

data class QuoteVendorCategory(
    var category_ids: String,
    var created: String,
    var desc: String,
    var display_order: String,
    var display_text: String,
    var id: String,
    var is_active: String,
    var keyword: String,
    var modified: String,
    var name: String
)

/*
 * Top-level response wrapper; Jackson fills the list from key "quote_vendor_categories", matching
 * the property name.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty

data class MyCategoriesVendorCategoriesResponse(
    @JsonProperty
    var quote_vendor_categories: List<MyCategoriesResponseQuoteVendorCategory>,
)

/*
 * Groups a vendor category with the quote categories it holds, each category wrapped in a
 * one-field object, for Jackson to read.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty
import com.sydetec.pro_app.lib.model.quote_request.QuoteVendorCategory

data class MyCategoriesResponseQuoteVendorCategory (
    @JsonProperty("QuoteCategories")
    var QuoteCategories: List<MyCategoriesResponseQuoteVendorCategoryQuoteCategory>,
    @JsonProperty("QuoteVendorCategory")
    var QuoteVendorCategory: QuoteVendorCategory
)

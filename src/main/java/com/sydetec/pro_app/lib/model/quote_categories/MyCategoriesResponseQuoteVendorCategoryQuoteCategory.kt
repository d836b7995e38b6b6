/*
 * Wraps a single QuoteCategory under the JSON key "QuoteCategory" for Jackson binding.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty

data class MyCategoriesResponseQuoteVendorCategoryQuoteCategory (
    @JsonProperty("QuoteCategory")
    var QuoteCategory: QuoteCategory
)

/*
 * Jackson-bound record pairing a full QuoteCategory with its parent category and genre, each
 * carried only as an id, plus lists of QuoteBid and subscription-type entries.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteCategoriesQuoteSubscriptionType

/**
 * Keys are spelled out in the annotations, so renaming a Kotlin property leaves its JSON key
 * unchanged.
 */
data class MyCategoriesResponseQuoteRequest (
    @JsonProperty("QuoteCategory")
    var QuoteCategory: QuoteCategory,
    @JsonProperty("ParentQuoteCategory")
    var ParentQuoteCategory: MyCategoriesResponseSimpleQuoteCategory,
    @JsonProperty("QuoteCategoryGenre")
    var QuoteCategoryGenre: MyCategoriesResponseSimpleQuoteCategoryGenre,
    @JsonProperty("QuoteBid")
    var QuoteBid: List<QuoteBid>,
    var QuoteCategoriesQuoteSubscriptionType: List<QuoteCategoriesQuoteSubscriptionType>
)

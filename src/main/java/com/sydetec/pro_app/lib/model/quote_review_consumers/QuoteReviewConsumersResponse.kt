/*
 * Envelope pairing a non-null error code and message with one ConsumerReview.
 */
package com.sydetec.pro_app.lib.model.quote_review_consumers

data class QuoteReviewConsumersResponse(
    val error: Int,
    val message: String,
    val `data`: ConsumerReview
)

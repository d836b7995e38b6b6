/*
 * Pairs an error code with a map from each key to its tag strings.
 */
package com.sydetec.pro_app.lib.model.quote_feedback_tags

data class QuoteFeedbackTagsResponse(
    val error: Int,
    val data: Map<String, List<String>>
)

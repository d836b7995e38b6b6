/*
 * Holds one required invite_info string for a review request.
 */
package com.sydetec.pro_app.lib.model.quote_bids

data class RequestReviewRequest(
        val invite_info:String,
)

/*
 * Pairs a bid with an integer error code and a message.
 */
package com.sydetec.pro_app.lib.model

data class QuoteViewResponse(
    val quote_bid: MyBidsResponseQuoteBid,
    val error: Int,
    val message: String
) {
}

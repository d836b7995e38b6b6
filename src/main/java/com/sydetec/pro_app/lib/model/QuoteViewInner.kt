/*
 * Groups a bid, its quote request and its service, any of which may be null.
 */
package com.sydetec.pro_app.lib.model

import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest

data class QuoteViewInner(
    val QuoteBid: QuoteBid?,
    val QuoteRequest: QuoteRequest?,
    val QuoteService: QuoteBidService?
)

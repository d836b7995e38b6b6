/*
 * Wraps one quote request with a nullable error code and message.
 */
package com.sydetec.pro_app.lib.model.quote_request

data class ViewRequestResponse(
    val quote_request: MyRequestsResponseQuoteRequest,
    val error: Int?,
    val message: String?
)

/*
 * Closing request for one quote request; the type has a default unless the caller overrides it.
 */
package com.sydetec.pro_app.lib.model.quote_reports

data class ConsumerCloseCaseRequest(
    val quote_request_id: String,
    val message: String,
    val type: String = "request_dismiss"
)

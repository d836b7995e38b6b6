package com.sydetec.pro_app.lib.model.quote_services

/**
 * When we add new Service
 * We get this response Back
 */

data class QuoteServiceAddResponse(
    var error: Int,
    var service_id: String,
    var session_id: String,
    var user_id: String
)

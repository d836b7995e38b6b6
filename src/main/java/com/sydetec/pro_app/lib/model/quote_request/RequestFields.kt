/*
 * Holds a single request field: the phone availability time as a string.
 */
package com.sydetec.pro_app.lib.model.quote_request

data class RequestFields(
    val phone_available_time: String
)

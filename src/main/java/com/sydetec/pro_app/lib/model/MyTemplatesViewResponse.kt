/*
 * Single-template response with an error code and message; unlike the list response, it is not
 * Parcelable.
 */
package com.sydetec.pro_app.lib.model

data class MyTemplatesViewResponse(
    var QuoteTemplate: QuoteTemplate,
    var error: Int,
    var message: String
)

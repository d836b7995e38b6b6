/*
 * Holds a token plus is_auto_quote, which is 1 unless the caller passes another value.
 */
package com.sydetec.pro_app.lib.model.stripe

data class SetAutoChargeCardRequest(
    val token: String,
    val is_auto_quote: Int = 1
)

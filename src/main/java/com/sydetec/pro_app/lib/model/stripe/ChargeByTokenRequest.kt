/*
 * Adds a string token to the same amount and credit integers.
 */
package com.sydetec.pro_app.lib.model.stripe

data class ChargeByTokenRequest(
    val token: String,
    val amount: Int,
    val credit: Int
)

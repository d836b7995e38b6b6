/*
 * Charge result holding a nullable error code, message and rec_trade_id, so callers must
 * null-check each one.
 */
package com.sydetec.pro_app.lib.model.tappay

data class ChargeByPrimeResponse(
    val error: Int?,
    val message: String?,
    val rec_trade_id: String?
)

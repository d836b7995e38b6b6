/*
 * Purchase result with nullable error, message and rec_trade_id, the same shape as both charge
 * responses.
 */
package com.sydetec.pro_app.lib.model.tappay

data class PayByPrimeAndProductResponse(
    val error: Int?,
    val message: String?,
    val rec_trade_id: String?
)

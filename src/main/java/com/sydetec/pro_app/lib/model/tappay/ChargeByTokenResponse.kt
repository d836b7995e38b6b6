/*
 * Token charge result whose fields mirror ChargeByPrimeResponse, and any of them may be null.
 */
package com.sydetec.pro_app.lib.model.tappay

data class ChargeByTokenResponse(
    val error: Int?,
    val message: String?,
    val rec_trade_id: String?
)

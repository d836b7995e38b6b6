/*
 * Shaped like ChargeByPrimeRequest but without a prime, carrying only credit and package_id.
 */
package com.sydetec.pro_app.lib.model.tappay

data class ChargeByTokenRequest(
    val credit: Int,
    val package_id: String
)

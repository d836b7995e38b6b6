/*
 * Charge request combining a non-null prime with an integer credit and a package_id string.
 */
package com.sydetec.pro_app.lib.model.tappay

data class ChargeByPrimeRequest(
    val prime: String,
    val credit: Int,
    val package_id: String
)

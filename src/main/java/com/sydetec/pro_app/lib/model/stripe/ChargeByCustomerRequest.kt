/*
 * Pairs an integer amount with an integer credit; neither has a default.
 */
package com.sydetec.pro_app.lib.model.stripe

data class ChargeByCustomerRequest(
    val amount: Int,
    val credit: Int
)

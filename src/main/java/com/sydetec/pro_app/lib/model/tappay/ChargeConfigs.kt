/*
 * Setting flags held as nullable strings rather than booleans, plus an optional
 * PurchaseCreditMethod value.
 */
package com.sydetec.pro_app.lib.model.tappay

data class ChargeConfigs(
    val is_allow_bind_card: String?,
    val is_use_tap_pay: String?,
    val is_charge_debt: String?,
    val purchase_credit_method: PurchaseCreditMethod?
)

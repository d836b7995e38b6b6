/*
 * Groups five nullable strings, named by payment method, with no behavior.
 */
package com.sydetec.pro_app.lib.model.tappay

data class PurchaseCreditMethod(
    val tappay: String?,
    val stripe: String?,
    val atm: String?,
    val cvs: String?,
    val linepay: String?
)

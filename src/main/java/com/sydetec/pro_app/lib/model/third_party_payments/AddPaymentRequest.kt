/*
 * Bundles an amount, a title and an optional note as plain data.
 */
package com.sydetec.pro_app.lib.model.third_party_payments

data class AddPaymentRequest(
    val amount: String,
    val title: String,
    val note: String?,
)

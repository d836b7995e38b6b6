/*
 * Carries a payment status reply: error code, message, payment entries and per-key fee rates.
 */
package com.sydetec.pro_app.lib.model.third_party_payments

data class PaymentStatusResponse(
    val error: Int,
    val message: String,
    val is_provider_newebpay_merchant: String?,
    val is_pay_on: String?,
    val data: List<PaymentData>,
    val payment_fee_rate: Map<String, Float>
)

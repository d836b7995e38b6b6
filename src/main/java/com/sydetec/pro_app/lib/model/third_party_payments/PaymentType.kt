/*
 * Defines the payment methods as singleton objects, each holding its display label.
 */
package com.sydetec.pro_app.lib.model.third_party_payments

/**
 * Sealed, so a when over PaymentType can be exhaustive without an else branch.
 */
sealed class PaymentType(val text: String) {
    object Credit : PaymentType("信用卡 (一次付清)")
    object CreditThreeMonths : PaymentType("信用卡 (3期)")
    object ATM : PaymentType("ATM繳費")
    object WebATM : PaymentType("WebATM繳費")
    object CVS : PaymentType("超商繳費")
    object Unknown : PaymentType("")
}

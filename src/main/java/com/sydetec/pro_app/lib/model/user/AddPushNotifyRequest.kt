/*
 * Builds a push token registration request whose email and payment settings default to everything
 * enabled, so callers need only supply the token.
 */
package com.sydetec.pro_app.lib.model.user

data class AddPushNotifyRequest(
    val token: String,
    val email_notifications: EmailNotification = EmailNotification(),
    val payment: Payment = Payment()
) {
    /**
     * Each email notification toggle is a string that defaults to "on".
     */
    data class EmailNotification(
        val new_project: String = "on",
        val new_quote: String = "on",
        val completed: String = "on",
        val new_request: String = "on",
        val hired: String = "on",
        val new_review: String = "on",
        val new_chat: String = "on",
    )

    /**
     * Auto refill defaults to true unless a caller passes false.
     */
    data class Payment(
        val auto_refill: Boolean = true
    )
}

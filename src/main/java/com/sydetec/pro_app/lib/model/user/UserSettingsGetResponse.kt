/*
 * Models user settings as read back, reusing the request's EmailNotifications and Payment types so
 * those parts can go straight into a UserSettingsRequest.
 */
package com.sydetec.pro_app.lib.model.user

import com.sydetec.pro_app.lib.model.user.UserSettingsRequest.EmailNotifications
import com.sydetec.pro_app.lib.model.user.UserSettingsRequest.Payment

/**
 * Both app notification groups are nullable here, while UserSettingsRequest requires a non-null
 * pro_app_notifications.
 */
data class UserSettingsGetResponse(
    val email_notifications: EmailNotifications,
    val sms_notifications: String,
    val pro_app_notifications: EnableAll?,
    val consumer_app_notifications: ConsumerAppNotifications?,
    val payment: Payment,
    val invoice_settings: InvoiceSettings,
) {
    data class ConsumerAppNotifications(
        val new_project: String,
        val new_quote: String,
        val completed: String,
        val new_chat: String,
    )

    data class InvoiceSettings(
        val invoice_type: String,
        val invoice_number: String,
        val invoice_title: String,
    )
}

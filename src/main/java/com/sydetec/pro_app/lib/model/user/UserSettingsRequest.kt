/*
 * Builds the settings update payload: each Builder copies a default instance, lets callers
 * reassign selected fields, then build() assembles a new instance.
 */
package com.sydetec.pro_app.lib.model.user

data class UserSettingsRequest(
    val email_notifications: EmailNotifications,
    val payment: Payment,
    val pro_app_notifications: EnableAll,
) {
    data class EmailNotifications(
        val new_project: String,
        val new_quote: String,
        val completed: String,
        val new_request: String,
        val hired: String,
        val new_review: String,
        val new_chat: String
    ) {
        /**
         * Only four flags can be changed; new_project, new_quote and completed are always copied
         * from default.
         */
        class Builder(val default: EmailNotifications) {
            var new_request = default.new_request
            var new_chat = default.new_chat
            var new_review = default.new_review
            var hired = default.hired

            /**
             * Arguments are positional and follow constructor order, so new_request precedes
             * hired, unlike the var declarations.
             */
            fun build() = EmailNotifications(
                default.new_project,
                default.new_quote,
                default.completed,
                new_request,
                hired,
                new_review,
                new_chat,
            )
        }
    }

    data class Payment(
        val auto_refill: String
    )

    /**
     * Calling build() with no changes yields an instance equal to default; nested values are
     * replaced whole, not merged.
     */
    class Builder(val default: UserSettingsRequest) {
        var email_notifications = default.email_notifications
        var payment = default.payment
        var pro_app_notifications = default.pro_app_notifications
        fun build() = UserSettingsRequest(email_notifications, payment, pro_app_notifications)
    }
}

/*
 * Request body carrying only a consumer's push notification token.
 */
package com.sydetec.pro_app.lib.model.user

data class AddPushNotifyForConsumerRequest(
    val token: String
)

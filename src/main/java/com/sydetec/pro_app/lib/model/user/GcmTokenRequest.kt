/*
 * Wraps one required token string in an immutable data class.
 */
package com.sydetec.pro_app.lib.model.user

data class GcmTokenRequest(
    val token: String
)

/*
 * Request body sending a hash together with an otp value.
 */
package com.sydetec.pro_app.lib.model.user

data class AuthEmailRequest(
    val hash: String,
    val otp: String
)

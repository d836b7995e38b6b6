/*
 * Request body carrying a hash and an OTP, with is_login allowed to be null.
 */
package com.sydetec.pro_app.lib.model.user

data class AuthPhoneRequest(
    val hash: String,
    val otp: String,
    val is_login:String?
)

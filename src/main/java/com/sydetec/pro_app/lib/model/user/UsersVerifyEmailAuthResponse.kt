package com.sydetec.pro_app.lib.model.user

import androidx.annotation.Keep

/**
 * 이메일 인증 응답용
 *
 * @property error 에러코드
 * @property message 응답메시지
 * @property email_verify_code 이메일 인증 코드
 */

@Keep
data class UsersVerifyEmailAuthResponse(
    val error: Int,
    val message: String,
    val email_verify_code: String
){
    /**
     * Only 607 maps to Expired, the five listed codes map to Invalid, and every other code returns
     * null.
     */
    fun chekError() : EmailAuthError? {
        return when (error) {
            999,
            605,
            606,
            608,
            609 -> EmailAuthError.Invalid
            607 -> EmailAuthError.Expired
            else -> null
        }
    }

    sealed class EmailAuthError {
        object Invalid: EmailAuthError()
        object Expired: EmailAuthError()
    }

}

/*
 * Wraps a phone verification-code reply. Only error code 3 is recognised, as Invalid; every other
 * code makes checkError return null.
 */
package com.sydetec.pro_app.lib.model.user

data class UsersVerifyPhoneAuthResponse(
        val error: Int,
        val message: String,
        val verify_code: String?
) {
    fun checkError(): PhoneAuthError? {
        return when(error) {
            3 -> PhoneAuthError.Invalid
            else -> null
        }
    }

    sealed class PhoneAuthError(val message: String) {
        object Invalid   : PhoneAuthError("輸入錯誤的驗證碼")
    }
}

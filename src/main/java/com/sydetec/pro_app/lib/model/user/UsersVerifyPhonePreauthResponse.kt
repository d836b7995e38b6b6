/*
 * Carries a phone pre-authorisation reply and maps its numeric error code to a sealed set of
 * singleton errors with fixed display text. The data class is Java Serializable, so the whole
 * reply, hash included, can be serialized as one object.
 */
package com.sydetec.pro_app.lib.model.user

import java.io.Serializable

data class UsersVerifyPhonePreauthResponse(
        val error: Int,
        val message: String,
        val hash: String?
): Serializable {
    /**
     * Seven codes map one-to-one, with 7 and 8 left out. Those two, like 0 or any other unlisted
     * value, return null rather than an error.
     */
    fun checkError(): PhonePreauthError? {
        return when(error) {
            1 -> PhonePreauthError.InfoValid
            2 -> PhonePreauthError.PhoneBlocked
            3 -> PhonePreauthError.SystemError
            4 -> PhonePreauthError.DailyCap
            5 -> PhonePreauthError.LimitedDay
            6 -> PhonePreauthError.NoMatch
            9 -> PhonePreauthError.EveryMin
            else -> null
        }
    }

    /**
     * Each subclass is an object, so comparisons are by identity. A when over PhonePreauthError
     * can cover all cases without an else branch.
     */
    sealed class PhonePreauthError(val message: String) {
        object InfoValid     : PhonePreauthError("登入或電話資料有誤")
        object PhoneBlocked  : PhonePreauthError("您的電話已被封鎖，請聯絡客服")
        object SystemError   : PhonePreauthError("系統異常，請稍後再試")
        object DailyCap      : PhonePreauthError("驗證碼發送到達當日上限(3次)")
        object LimitedDay    : PhonePreauthError("今日該門號已經被驗證")
        object NoMatch       : PhonePreauthError("電話沒有對應到任何系統帳號")
        object EveryMin      : PhonePreauthError("語音驗證每分鐘只能執行一次")
    }
}

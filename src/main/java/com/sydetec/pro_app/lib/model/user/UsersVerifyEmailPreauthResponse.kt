/*
 * Holds an email pre-authorisation reply with a numeric error code, server message and optional
 * hash. checkError maps that code to one of a fixed set of singleton errors, each with its own
 * display text separate from the server's message.
 */
package com.sydetec.pro_app.lib.model.user

data class UsersVerifyEmailPreauthResponse(
        val error: Int,
        val message: String,
        val hash: String?
) {
    /**
     * Codes 601 and 602 both become InvalidEmail. Every code not listed, zero included, returns
     * null, so null alone does not tell success from an unrecognised code.
     */
    fun checkError(): EmailPreauthError? {
        return when(error) {
            604 -> EmailPreauthError.TooSoon
            609 -> EmailPreauthError.TooMany
            601, 602 -> EmailPreauthError.InvalidEmail
            603 -> EmailPreauthError.AlreadyRegistered
            else -> null
        }
    }

    sealed class EmailPreauthError(val message: String) {
        object TooSoon        : EmailPreauthError("重送次數過於頻繁，請稍後再試")
        object TooMany        : EmailPreauthError("您已重複發送驗證信多次，如您一直無法收到驗證信，請聯繫客服電話(02)5550-0100 協助處理")
        object InvalidEmail   : EmailPreauthError("無效的電子郵件")
        object AlreadyRegistered: EmailPreauthError("該信箱已完成註冊，請返回上一頁直接登入")
    }
}

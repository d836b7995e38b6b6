/*
 * Outcomes of an email account check posted by LoginEmailViewModel; only Exist carries data, the
 * email and password-empty flag.
 */
package com.bradelia.consumer.login.viewmodel

sealed class AccountState {
    object Typing : AccountState()
    data class Exist(val email: String, val passwordEmpty: Boolean) : AccountState()
    object NotExist : AccountState()
    object Invalid : AccountState()
    object ServerError : AccountState()
    object NoBind : AccountState()
}

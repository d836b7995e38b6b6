/*
 * Lists the outcomes of a password change, keeping the code for unrecognised failures.
 */
package com.bradelia.consumer.setting

sealed class PasswordChangedStatus {
    object Success : PasswordChangedStatus()
    object UserNotFound : PasswordChangedStatus()
    object PasswordError : PasswordChangedStatus()
    data class UnknownError(val errorCode: Int) : PasswordChangedStatus()
}

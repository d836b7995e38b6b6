/*
 * Holds the password-change form as BehaviorSubjects fed by the three text-changed methods,
 * derives per-field error streams and a combined button flag from them, and sends the change
 * through the web service. showOldPassword asks the service about the current user's account, and
 * when an old password is not required it lowers that check and seeds an empty old-password value.
 * updatePassword reads the latest old and new texts, so both subjects must already hold a value,
 * or the !! throws. The service's error code becomes a PasswordChangedStatus emitted on
 * passwordResultEvent.
 */
package com.bradelia.consumer.setting

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoginUserDataManager
import com.sydetec.pro_app.lib.DeviceIDManager
import com.sydetec.pro_app.lib.model.user.DetailUserResponse
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject

class UpdatePasswordViewModel(
    val webService: WebServiceManager,
    val loginUserDataManager: LoginUserDataManager,
    val deviceIDManager: DeviceIDManager?
) : BaseViewModel() {

    private fun userData(): Observable<DetailUserResponse.UserOuter> {
        return loginUserDataManager.userData()
    }

    /**
     * Written by showOldPassword; while false, passwordError reports no error even for an empty
     * old password.
     */
    private var hasOldPassword = true
    private val passwordText: BehaviorSubject<String> = BehaviorSubject.create()
    private val newPasswordText: BehaviorSubject<String> = BehaviorSubject.create()
    private val newPasswordConfirmedText: BehaviorSubject<String> = BehaviorSubject.create()

    private val passwordResultEvent: BehaviorSubject<PasswordChangedStatus> = BehaviorSubject.create()

    fun updatePassword() {
        // Reset by doFinally after both success and failure.
        waitingEvent.value = true

        subscriptions.add(
            loginUserDataManager.userData()
                .take(1).firstOrError()
                .flatMap {
                    webService.userService
                        .changePassword(passwordText.value!!, newPasswordText.value!!)
                }
                .doFinally { waitingEvent.value = false }
                .subscribe({ it ->
                    passwordResultEvent.onNext(
                        when (it.error) {
                            // Codes 0 to 2 map to fixed statuses; any other code, e.g. 3, becomes
                            // UnknownError(3).
                            0 -> PasswordChangedStatus.Success
                            1 -> PasswordChangedStatus.UserNotFound
                            2 -> PasswordChangedStatus.PasswordError
                            else -> PasswordChangedStatus.UnknownError(it.error)
                        }
                    )
                }, { })
        )
    }

    fun passwordChanged(text: String) {
        passwordText.onNext(text)
    }

    fun newPasswordChanged(text: String) {
        newPasswordText.onNext(text)
    }

    fun newPasswordConfirmChanged(text: String) {
        newPasswordConfirmedText.onNext(text)
    }

    fun passwordError(): Observable<Boolean> {
        // Length under 6 is an error, e.g. "abcde" gives true; hasOldPassword is read on each
        // emission.
        return passwordText.map { hasOldPassword && it.count() < 6 }
    }

    fun newPasswordError(): Observable<Boolean> {
        return newPasswordText.map { it.count() < 6 }
    }

    fun newPasswordConfirmedError(): Observable<Boolean> {
        // combineLatest emits only once both subjects hold a value, so no mismatch shows before
        // both fields are typed.
        return Observable.combineLatest(newPasswordText, newPasswordConfirmedText,
            BiFunction { a: String, b: String -> a != b }
        )
    }

    fun enableNextButton(): Observable<Boolean> {
        // Emits nothing until all three inputs have emitted; true only when none reports an error.
        return Observable.combineLatest(
            passwordError(),
            newPasswordError(),
            newPasswordConfirmedError(),
            Function3 { passwordError: Boolean, newPasswordError: Boolean, newPasswordConfirmedError: Boolean ->
                !passwordError && !newPasswordError && !newPasswordConfirmedError
            }
        )
    }

    fun passwordResultEvent(): Observable<PasswordChangedStatus> {
        // Because this is a BehaviorSubject, a new subscriber immediately gets the last result
        // again.
        return passwordResultEvent.hide()
    }

    fun showOldPassword(): Single<Boolean> {
        return userData().firstOrError()
            .flatMap { user ->
                webService.userService.checkAccount(
                    user.user.email, null,
                    null, "android_" + deviceIDManager?.deviceID!!
                )
            }
            .map {
                // hasOldPassword is true only when password_empty equals false.
                hasOldPassword = it.password_empty == false
                if (!hasOldPassword) {
                    // Seeding "" makes passwordError emit false, so enableNextButton can fire
                    // without the old-password field being typed.
                    passwordText.onNext("")
                }
                return@map hasOldPassword
            }
    }
}

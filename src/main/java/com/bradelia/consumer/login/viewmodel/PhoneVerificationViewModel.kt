/*
 * Runs phone-number verification: it checks the typed number, requests an SMS or voice code,
 * counts down before a resend, checks the code and, in login flows, signs in and saves the
 * session. Each repository call is an Rx stream kept in subscriptions; it sets waitingEvent while
 * pending and reports outcomes through the LiveData fields the view observes. The preauth calls
 * store the hash that verify is later given. login reads the phone property rather than a
 * parameter, so phone has to be set before verify succeeds.
 */
package com.bradelia.consumer.login.viewmodel

import android.os.SystemClock

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.login.data_model.LoginState
import com.bradelia.consumer.login.data_model.PhoneVerifyResult
import com.bradelia.consumer.login.repository.ILoginRepository
import com.sydetec.pro_app.lib.model.user.UsersVerifyPhoneAuthResponse
import com.sydetec.pro_app.lib.model.user.UsersVerifyPhonePreauthResponse

import java.util.Timer
import java.util.TimerTask

class PhoneVerificationViewModel(
    private val loginRepository: ILoginRepository,
    private val sessionManager: LoginUserDataManager
) : BaseViewModel() {
    /**
     * Used as both the first delay and the period of the resend countdown timer.
     */
    val ONE_SECOND = 1000L
    val LIMITED_SEND_TIME = 60
    val next = MutableLiveData<Boolean>()
    val elapsedTimeEvent = MutableLiveData<String>()
    val phonePatternError = MutableLiveData<Boolean>()
    val preAuthErrorEvent = MutableLiveData<UsersVerifyPhonePreauthResponse.PhonePreauthError>()
    val isMemberEvent = MutableLiveData<Boolean>()
    val loginStateEvent = MutableLiveData<LoginState>()
    val verifyResultEvent = MutableLiveData<PhoneVerifyResult>()
    /**
     * Set when a preauth reply carries the message "in_used"; nothing in this class resets it.
     */
    var inUsed = false
        private set
    var phone = ""
    var hash = ""

    fun isPhonePattern(phone: String) {
        // Example: "0912345678" gives next true and no error; "0812345678" gives next false and an
        // error; "" gives both false, so an empty field shows no error.
        this.next.value = phone.startsWith("09") && phone.length == 10
        this.phonePatternError.value =
            !(phone.startsWith("09") && phone.length == 10) && phone.isNotEmpty()
    }

    fun sendSMS(
        phone: String,
        isLogin: Boolean
    ) {
        waitingEvent.value = true
        subscriptions.add(
            loginRepository.phonePreAuth(phone, isLogin)
                .doFinally { waitingEvent.value = false }
                .subscribe({ it ->
                    if (it.checkError() == null) {
                        // The request succeeded: keep the hash for verify and report a member. A
                        // NoMatch error reports a non-member, and other errors go to
                        // preAuthErrorEvent. Thrown errors are only printed, and doFinally still
                        // clears waitingEvent.
                        if (it.message == "in_used"){
                            inUsed = true
                        }
                        this.hash = it.hash ?: ""
                        this.isMemberEvent.value = true
                    } else {
                        if (it.checkError() == UsersVerifyPhonePreauthResponse.PhonePreauthError.NoMatch) {
                            this.isMemberEvent.value = false
                        } else {
                            this.preAuthErrorEvent.value = it.checkError()
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                }))
    }

    /**
     * Handles replies exactly as sendSMS does; only the repository call differs.
     */
    fun sendVoice(
        phone: String,
        isLogin: Boolean
    ) {
        waitingEvent.value = true
        subscriptions.add(
            loginRepository.voicePreAuth(phone, isLogin)
                .doFinally { waitingEvent.value = false }
                .subscribe({ it ->
                    if (it.checkError() == null) {
                        if (it.message == "in_used"){
                            inUsed = true
                        }
                        this.hash = it.hash ?: ""
                        this.isMemberEvent.value = true
                    } else {
                        if (it.checkError() == UsersVerifyPhonePreauthResponse.PhonePreauthError.NoMatch) {
                            this.isMemberEvent.value = false
                        } else {
                            this.preAuthErrorEvent.value = it.checkError()
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                }))
    }

    fun enterOTP(otp: String) {
        this.next.value = otp.length == 4
    }

    // Posts the remaining seconds once per second until a new code may be sent
    fun blockResend() {
        val initialTime = SystemClock.elapsedRealtime()
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread, hence postValue. Ticks start one second in, so the
                // first one posts "(59)". At 60 s, remainTime is 0, so "" is posted and the timer
                // stops.
                val deltaTime = ((SystemClock.elapsedRealtime() - initialTime) / 1000).toInt()
                // The timer is cancelled on the first tick where at least LIMITED_SEND_TIME seconds
                // have passed; that tick still posts its value.
                if (deltaTime >= LIMITED_SEND_TIME) timer.cancel()
                val remainTime = LIMITED_SEND_TIME - deltaTime
                this@PhoneVerificationViewModel.elapsedTimeEvent.postValue(
                    if (remainTime > 0) "($remainTime)" else ""
                )
            }
        }
        timer.scheduleAtFixedRate(task, ONE_SECOND, ONE_SECOND)
    }

    fun verify(
        hash: String,
        otp: String,
        isLogin: Boolean
    ) {
        waitingEvent.value = true
        subscriptions.add(
            loginRepository.phoneAuth(
                hash,
                otp,
                isLogin
            )
                .filter {
                    // Sets verifyResultEvent as a side effect inside the filter. Errors other than
                    // Invalid publish nothing here.
                    when (it.checkError()) {
                        is UsersVerifyPhoneAuthResponse.PhoneAuthError.Invalid -> verifyResultEvent.value =
                            PhoneVerifyResult.Invalid
                        null -> if (isLogin) verifyResultEvent.value =
                            PhoneVerifyResult.Valid else verifyResultEvent.value =
                            PhoneVerifyResult.SuccessChanged
                    }
                    // Only an error-free login reply passes. A successful phone change (isLogin
                    // false) publishes SuccessChanged and the Maybe completes empty.
                    return@filter it.checkError() == null && isLogin
                }
                .doOnEvent { _, _ -> waitingEvent.value = false }
                .subscribe({
                    // login uses the phone property, not a value from this reply; a missing
                    // verify_code becomes "".
                    login(this.phone, it.verify_code ?: "")
                }, { e ->
                    e.printStackTrace()
                    // Transport or stream errors are shown as Unknown with the exception's
                    // message.
                    verifyResultEvent.value = PhoneVerifyResult.Unknown(e.localizedMessage)
                })
        )
    }

    private fun login(
        phone: String,
        verifyCode: String
    ) {
        waitingEvent.value = true
        subscriptions.add(
            this.loginRepository.loginWithPhone(phone, verifyCode)
                .doFinally { waitingEvent.value = false }
                .subscribe({ it ->
                    if (it.error == 0) {
                        this.sessionManager.saveCurrentUser(
                            it.session_id,
                            it.user_id,
                            it.user.username ?: ""
                        )
                        this.loginStateEvent.value = LoginState.Success
                    } else {
                        // Example: error 2 maps to AccountError; any code outside 1 to 3, such as
                        // 7, becomes UnknownError carrying the code and the server message.
                        this.loginStateEvent.value = when (it.error) {
                            1 -> LoginState.PasswordError
                            2 -> LoginState.AccountError
                            3 -> LoginState.NoPassword
                            else -> LoginState.UnknownError(it.error, it.message)
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    // A failed login request is reported on verifyResultEvent, not on
                    // loginStateEvent.
                    verifyResultEvent.value = PhoneVerifyResult.Unknown(e.localizedMessage ?: "")
                })
        )
    }
}

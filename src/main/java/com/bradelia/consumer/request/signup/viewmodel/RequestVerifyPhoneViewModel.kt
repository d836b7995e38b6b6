/*
 * Drives the phone-verification step of request signup. It checks phone and code input, asks the
 * server to send an SMS, runs a resend countdown, and after a correct code submits the stored
 * request and then a default contact time. The input setters write into
 * requestManager.requestDataModel, and sendSMS reads the phone from there. sendSMS must succeed
 * before verify, because verify sends the hash that sendSMS saves. The screen gets all results
 * through the LiveData events, and each network call is added to the inherited subscriptions.
 */
package com.bradelia.consumer.request.signup.viewmodel

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.AnalyticsManager
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.login.data_model.PhoneVerifyResult
import com.bradelia.consumer.request.RequestManager
import com.sydetec.pro_app.lib.DeviceIDManager
import com.sydetec.pro_app.lib.model.quote_request.EditRequestResponse
import com.sydetec.pro_app.lib.model.quote_request.SearchAddResponse
import com.sydetec.pro_app.lib.model.user.UsersVerifyPhoneAuthResponse
import com.sydetec.pro_app.lib.model.user.UsersVerifyPhonePreauthResponse
import com.sydetec.pro_app.lib.service.WebServiceManager
import java.util.Timer
import java.util.TimerTask

class RequestVerifyPhoneViewModel(
    val webService: WebServiceManager,
    val requestManager: RequestManager,
    val sessionManager: LoginUserDataManager,
    val analyticsManager: AnalyticsManager,
    val deviceIDManager: DeviceIDManager?
) : BaseViewModel() {

    private val ONE_SECOND = 1000L

    /**
     * Length of the resend countdown in seconds, used by blockResend.
     */
    val LIMITED_SEND_TIME = 60

    val toNextPageEvent = MutableLiveData<Boolean>()
    val phonePatternEvent = MutableLiveData<Boolean>()

    /**
     * Token from the preauth reply. It stays empty until sendSMS succeeds and becomes empty again
     * if a reply carries none.
     */
    var hash: String = ""

    val phoneInUsedEvent = MutableLiveData<Boolean>()

    val elapsedTimeEvent = MutableLiveData<String>()

    val preAuthErrorEvent = MutableLiveData<UsersVerifyPhonePreauthResponse.PhonePreauthError>()
    val checkPhone = MutableLiveData<UsersVerifyPhonePreauthResponse>()
    val verifyResultEvent = MutableLiveData<String>()
    val throwableEvent = MutableLiveData<String>()

    val searchAddResultEvent = MutableLiveData<SearchAddResponse>()
    val editRequestResultEvent = MutableLiveData<EditRequestResponse>()


    fun updatePhoneText(text: String) {
        requestManager.requestDataModel.phone = text
    }

    fun updateNameText(text: String) {
        requestManager.requestDataModel.name = text
    }

    /**
     * A number is valid only if it starts with "09" and has exactly 10 characters. For example,
     * "0912345678" passes and "912345678" fails. The pattern warning stays off for empty input, so
     * a blank field shows no error.
     */
    fun isPhonePattern(phone: String) {
        val phoneIsValid = phone.startsWith("09") && phone.length == 10
        toNextPageEvent.value = phoneIsValid

        phonePatternEvent.value = !phoneIsValid && phone.isNotEmpty()
    }

    /**
     * This only allows the user to move on; the code itself is checked later by verify.
     */
    fun enterOTP(otp: String) {
        toNextPageEvent.value = otp.length == 4
    }


    fun sendSMS() {

        val phone = requestManager.requestDataModel.phone

        subscriptions.add(
            webService.userService.verifyPhonePreauth(phone, deviceId = "android_${deviceIDManager?.deviceID}")
                .subscribe({
                    if (it.checkError() == null) {
                        // The flag is true only when the message equals "in_used". The hash and
                        // the full reply are stored either way.
                        phoneInUsedEvent.value = it.message == "in_used"
                        hash = it.hash ?: ""
                        checkPhone.postValue(it)
                    } else {
                        // An error reply leaves hash unchanged.
                        preAuthErrorEvent.value = it.checkError()
                    }
                }, {
                    it.printStackTrace()
                    throwableEvent.value = "無法提出需求，請稍後再試"
                })
        )

    }

    fun blockResend() {

        val timer = Timer()

        // The start time comes from elapsedRealtime, so changes to the wall clock do not affect
        // the countdown.
        val initialTime = SystemClock.elapsedRealtime()

        // Posts the remaining seconds every second until the resend limit is reached
        val task = object : TimerTask() {
            override fun run() {
                var elapsedTime = SystemClock.elapsedRealtime()
                // Counts whole seconds, rounding down. At 59.9 s diff is 59 and "(1)" is shown. At
                // 60 s the timer is cancelled, but this run still posts an empty string, which
                // clears the label.
                val diff = ((elapsedTime - initialTime) / 1000).toInt()

                if (diff >= LIMITED_SEND_TIME) {
                    timer.cancel()
                }
                val remainingSeconds = LIMITED_SEND_TIME - diff
                val final = if (remainingSeconds > 0) "($remainingSeconds)" else ""
                elapsedTimeEvent.postValue(final)
            }
        }

        // The first tick comes after one second, so the first value posted is "(59)". Each call to
        // blockResend starts its own Timer.
        timer.scheduleAtFixedRate(task, ONE_SECOND, ONE_SECOND)

    }


    fun verify(otp: String) {

        // waitingEvent stays true through verify and sendRequest. It is cleared on an Invalid auth
        // error, on a network error, or in sendRequest's doFinally.
        waitingEvent.value = true

        subscriptions.add(
            webService.userService.verifyPhoneAuth(hash, otp)
                .subscribe({
                    val error = it.checkError()
                    if (error == null) {
                        // The code is saved into the request model before sendRequest runs; a
                        // missing code is stored as empty.
                        requestManager.requestDataModel.verifyCode = it.verify_code ?: ""
                        sendRequest()
                    } else {
                        when (error) {
                            is UsersVerifyPhoneAuthResponse.PhoneAuthError.Invalid -> {
                                verifyResultEvent.value = PhoneVerifyResult.Invalid.message
                                waitingEvent.value = false
                            }
                        }
                    }

                }, {
                    it.printStackTrace()
                    verifyResultEvent.value = it.message
                    waitingEvent.value = false
                })
        )
    }

    private fun sendRequest() {
        subscriptions.add(
            webService.quoteRequestsService.searchAdd(requestManager.sendRequest())
                .doFinally { waitingEvent.value = false }
                .subscribe({
                    // Error 0 means success. Any other value goes to the screen through
                    // searchAddResultEvent, and no contact-time edit is sent.
                    if (it.error == 0) {

                        val quoteRequestResponse = it.quoteRequest
                        requestManager.requestCreated(quoteRequestResponse?.id, it.quoteBid)

                        // This analytics call only runs after a successful search-add.
                        analyticsManager.firstSubmitRequest()

                        // Store the session returned with the request when no user is logged in yet
                        subscriptions.add(
                            sessionManager.session().isLoggedIn().subscribe { login ->
                                if (!login) {
                                    val user_id = it.user_id ?: ""
                                    sessionManager.saveCurrentUser(it.session_id, user_id, it.username ?: "")
                                }
                            }
                        )

                        // This runs right after the login check is subscribed and does not wait
                        // for it to finish.
                        sendDefaultContactTime()

                    } else {
                        searchAddResultEvent.value = it
                    }

                }, {
                    it.printStackTrace()
                    throwableEvent.value = "無法提出需求，請稍後再試"
                })
        )
    }

    private fun sendDefaultContactTime() {
        subscriptions.add(
            webService.quoteRequestsService.editRequest(requestManager.editContactTimeRequest())
                .subscribe({
                    // Every reply, whatever its error code, is passed to the screen unchanged.
                    editRequestResultEvent.value = it
                }, {
                    it.printStackTrace()
                    throwableEvent.value = "無法提出需求，請稍後再試"
                })
        )
    }

}

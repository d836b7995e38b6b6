/*
 * Backs a sign-up step that writes the contact phone and name into the request manager's shared
 * data model and reports outcomes to the view through LiveData fields. After validation,
 * clickNextButton compares the phone with the one present at construction. A changed number
 * triggers SMS pre-authorization. An unchanged one submits the quote request and, on success,
 * sends a default contact-time edit. Network failures surface as a fixed message on
 * throwableEvent.
 */
package com.bradelia.consumer.request.signup.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.AnalyticsManager
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.request.RequestManager
import com.sydetec.pro_app.lib.DeviceIDManager
import com.sydetec.pro_app.lib.model.quote_request.EditRequestResponse
import com.sydetec.pro_app.lib.model.quote_request.SearchAddResponse
import com.sydetec.pro_app.lib.model.user.UsersVerifyPhonePreauthResponse
import com.sydetec.pro_app.lib.service.WebServiceManager

import io.reactivex.functions.Consumer

class ContactPhoneViewModel(val webService: WebServiceManager,
                            val requestManager: RequestManager,
                            val analyticsManager: AnalyticsManager,
                            val deviceIDManager: DeviceIDManager?
) : BaseViewModel() {

    val toNextPageEvent = MutableLiveData<Boolean>()
    val phonePatternEvent = MutableLiveData<Boolean>()
    val throwableEvent = MutableLiveData<String>()
    val searchAddResultEvent = MutableLiveData<SearchAddResponse>()
    val editRequestResultEvent = MutableLiveData<EditRequestResponse>()
    val preAuthErrorEvent = MutableLiveData<UsersVerifyPhonePreauthResponse.PhonePreauthError>()
    val checkPhone = MutableLiveData<UsersVerifyPhonePreauthResponse>()


    /**
     * Read once when the view model is created, so it holds the phone the data model had before
     * this screen edited it.
     */
    var oldPhone = requestManager.requestDataModel.phone

    /**
     * The name field is shown only when the data model says no account exists yet.
     */
    fun showNameEditText() = !requestManager.requestDataModel.accountExisted

    fun updatePhoneText(text: String) {
        requestManager.requestDataModel.phone = text
    }

    fun updateNameText(text: String) {
        requestManager.requestDataModel.name = text
    }

    // A valid number starts with "09" and has 10 digits; the pattern hint shows only for non-empty invalid input
    fun isPhonePattern(phone: String) {
        val toNext = phone.startsWith("09") && phone.length == 10
        toNextPageEvent.value = toNext
        // For example, "0912345678" sets toNext true and the hint false, "0812" sets toNext false
        // and the hint true, and "" sets both false.
        phonePatternEvent.value = if (!toNext && phone.isNotEmpty()) true else false
    }

    fun clickNextButton(phone: String) {
        if (oldPhone != phone) {
            updatePhoneText(phone)
            sendSMS()
        } else {
            subscriptions.add(webService.quoteRequestsService.searchAdd(requestManager.sendRequest())
                    .subscribe(Consumer {
                        waitingEvent.value = false
                        // Error code 0 means success; any other code passes the whole response to
                        // the view through searchAddResultEvent.
                        if (it.error == 0) {
                            requestManager.requestCreated(it.quoteRequest?.id, it.quoteBid)
                            analyticsManager.firstSubmitRequest()
                            // Runs only after requestCreated has stored the new request's id and
                            // bid, so the edit follows a recorded creation.
                            sendDefaultContactTime()
                        } else {
                            searchAddResultEvent.value = it
                        }
                    }, Consumer {
                        it.printStackTrace()
                        throwableEvent.value = "無法提出需求，請稍後再試"
                    }))
        }
    }

    fun sendSMS() {
        // Kotlin string concatenation turns a null deviceIDManager into the device id
        // "android_null".
        subscriptions.add(webService.userService.verifyPhonePreauth(requestManager.requestDataModel.phone, deviceId = "android_" + deviceIDManager?.deviceID)
                .subscribe(Consumer {
                    waitingEvent.value = false
                    // A null checkError result means the number passed pre-authorization and the
                    // response goes to checkPhone; otherwise only the error is published.
                    if (it.checkError() == null) {
                        checkPhone.postValue(it)
                    } else {
                        preAuthErrorEvent.value = it.checkError()
                    }
                }, Consumer {
                    it.printStackTrace()
                    waitingEvent.value = false
                    throwableEvent.value = "無法提出需求，請稍後再試"
                }))
    }

    /**
     * Called only from the successful branch of clickNextButton's submission, and its result goes
     * straight to editRequestResultEvent.
     */
    private fun sendDefaultContactTime() {
        subscriptions.add(webService.quoteRequestsService.editRequest(requestManager.editContactTimeRequest())
                .subscribe(Consumer {
                    editRequestResultEvent.value = it
                }, Consumer {
                    it.printStackTrace()
                    throwableEvent.value = "無法提出需求，請稍後再試"
                }))
    }
}

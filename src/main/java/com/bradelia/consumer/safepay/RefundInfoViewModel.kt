/*
 * Holds the refund bank form. create seeds the payment id, account, passbook and bank from a
 * RefundInfoCreator, and the edit and select methods push user changes into BehaviorSubjects.
 * Subscriptions set up in init copy those subjects into LiveData for the screen and work out
 * whether Next is enabled. nextClicked sends the current values to editRefundInfo, and onGetFile
 * uploads a passbook file and feeds the returned value back as the passbook.
 */
package com.bradelia.consumer.safepay

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BankCode
import com.bradelia.consumer.common.BankCodeManager
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.safepay.model.RefundInfoCreator
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import okhttp3.MediaType

class RefundInfoViewModel(
    bankCodeManager: BankCodeManager,
    val repository: ISafePayRepository
) : BaseViewModel() {

    val bankCodes = bankCodeManager.bankCodes
    private val paymentId: BehaviorSubject<String> = BehaviorSubject.create()
    private val selectedBank: BehaviorSubject<BankCode> = BehaviorSubject.create()
    private val bankAccount: BehaviorSubject<String> = BehaviorSubject.create()
    private val passbookUrl: BehaviorSubject<String> = BehaviorSubject.create()

    val bankEvent: MutableLiveData<String> = MutableLiveData()
    val accountEvent: MutableLiveData<String> = MutableLiveData()
    /**
     * Starts as an empty string, so the view sees a blank passbook before create or an upload sets
     * one.
     */
    val passbookEvent: MutableLiveData<String> = MutableLiveData("")
    val enableNextEvent: MutableLiveData<Boolean> = MutableLiveData(false)
    val refundInfoResultEvent: MutableLiveData<String> = MutableLiveData()

    init {
        subscriptions.add(selectedBank.hide().subscribe {
            // Joins code and name, e.g. code "012" and name "Example" give "(012)Example".
            bankEvent.value = "(${it.code})${it.name}"
        })

        // take(1) forwards only the first account, normally the one from create, so later
        // editBankAccount calls do not echo back into accountEvent.
        subscriptions.add(bankAccount.hide().take(1).subscribe {
            accountEvent.value = it
        })

        subscriptions.add(passbookUrl.hide().subscribe {
            passbookEvent.value = it
        })

        // combineLatest emits only once all three subjects hold a value, so Next stays false until
        // then; with a bank, account "123" and passbook "" it yields false.
        subscriptions.add(
            Observable.combineLatest(
                selectedBank,
                bankAccount,
                passbookUrl,
                Function3 { bank: BankCode, account: String, passbook: String ->
                    bank.code.isNotEmpty() && account.isNotEmpty() && passbook.isNotEmpty()
                }).subscribe {
                enableNextEvent.value = it
            })
    }

    fun create(info: RefundInfoCreator?) {
        // Ignored for null info and once paymentId has a value, so only the first create call
        // seeds the form.
        info?.takeIf { !paymentId.hasValue() }?.let {
            paymentId.onNext(info.paymentId)
            bankAccount.onNext(info.bankAccount)
            passbookUrl.onNext(info.passbook)

            // With no matching code, selectedBank stays empty and Next stays disabled until the
            // user picks a bank.
            bankCodes.firstOrNull { it.code == info.bankCode }?.let {
                selectedBank.onNext(it)
            }
        }
    }

    fun selectedBank(position: Int) {
        selectedBank.onNext(bankCodes[position])
    }

    fun isCurrentBank(bank: BankCode): Boolean {
        return bank.code == selectedBank.value?.code
    }

    fun editBankAccount(text: String) {
        bankAccount.onNext(text)
    }

    fun editPassbook(url: String) {
        passbookUrl.onNext(url)
    }

    fun nextClicked() {
        // Needs create to have run and a bank to be selected; any missing value makes !! throw.
        val pid = paymentId.value!!
        val bankCode = selectedBank.value?.code!!
        val account = bankAccount.value!!
        val file = passbookUrl.value!!

        // Error 0 posts an empty string, otherwise the server message.
        subscriptions.add(repository.editRefundInfo(pid, bankCode, account, file).subscribe({ response ->
            refundInfoResultEvent.value = if (response.error == 0) {
                ""
            } else {
                response.message
            }
        }, {
            it.printStackTrace()
            refundInfoResultEvent.value = it.message ?: it.toString()
        }))
    }

    fun onGetFile(file: File) {
        val uri = Uri.fromFile(file)
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        // mimeType is null if the file extension has no known MIME type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        // A null mediaType, for an unknown extension, is passed on unchanged.
        val mediaType = mimeType?.let { MediaType.parse(it) }

        waitingEvent.value = true
        subscriptions.add(repository.uploadFile(mediaType, file)
            .doFinally { waitingEvent.value = false }
            .subscribe({ response ->
                if (response.error == 0) {
                    // The returned data becomes the passbook, updating passbookEvent and the Next
                    // check.
                    editPassbook(response.data)
                } else {
                    response.data
                }
            }, { it.printStackTrace() }))
    }
}

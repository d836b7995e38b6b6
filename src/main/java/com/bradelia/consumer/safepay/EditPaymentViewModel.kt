/*
 * Holds the edit screen's state as RxJava subjects and turns it into LiveData events for the
 * activity. create seeds the subjects from a PaymentCreator, and the update methods feed in the
 * user's edits. combineLatest derives whether Next is enabled. nextClicked checks the amount, then
 * builds a ConfirmPaymentCreator from the current values.
 */
package com.bradelia.consumer.safepay

import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.ISharedPreferenceManager
import com.bradelia.consumer.safepay.model.ConfirmPaymentCreator
import com.bradelia.consumer.safepay.model.PaymentCreator
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject

class EditPaymentViewModel(val sharedPreferenceManager:ISharedPreferenceManager): BaseViewModel() {

    /**
     * The IDs default to "", so the !! reads in nextClicked succeed even when create received
     * null.
     */
    private var mQuoteBidId: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    private var mPaymentId: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    private val mAmount: BehaviorSubject<String> = BehaviorSubject.create()
    private val mTitle: BehaviorSubject<String> = BehaviorSubject.create()
    private val mNote: BehaviorSubject<String> = BehaviorSubject.create()

    val paymentDataEvent = MutableLiveData<PaymentCreator>()
    val enableNextEvent = MutableLiveData<Boolean>(false)
    val errorMessageEvent = MutableLiveData<String>()
    val toIntroPageEvent = MutableLiveData<Boolean>()
    val toConfirmPaymentEvent = MutableLiveData<ConfirmPaymentCreator>()

    init {
        // combineLatest emits only after all three subjects have a value, and Next stays disabled
        // until then. For example, amount "500", title "Rent" and note "" give false.
        subscriptions.add(
            Observable.combineLatest(mAmount, mTitle, mNote,
                Function3<String, String, String, Boolean>{ amount, title, note -> amount.isNotEmpty() && title.isNotEmpty() && note.isNotEmpty() }
            ).subscribe {
                enableNextEvent.value = it
            }
        )
    }

    fun create(creator: PaymentCreator?) {
        creator?.let {
            mQuoteBidId.onNext(creator.quoteBidId)
            mPaymentId.onNext(creator.paymentId)
            mAmount.onNext(creator.amount)
            mTitle.onNext(creator.title)
            mNote.onNext(creator.note)
            paymentDataEvent.value = creator
        }

        //preview information
        toIntroPageEvent.value = sharedPreferenceManager.getSafePayTutorial()

    }

    fun updateAmount(amount: String) {
        // For example, "$1,200" becomes "1200" before it is stored.
        val amo = amount.replace("[$,]".toRegex(), "")
        mAmount.onNext(amo)
    }

    fun updateTitle(title: String) {
        mTitle.onNext(title)
    }

    fun updateNote(note: String) {
        mNote.onNext(note)
    }

    fun nextClicked() {
        // A numeric check on the stripped amount, so "99" or "099" is rejected and "100" passes.
        // An unset or non-numeric amount counts as 0.
        if ((mAmount.value?.toDoubleOrNull() ?: 0.0) < 100) {
            // The activity shows this message in a confirm dialog and stays on the edit screen.
            errorMessageEvent.value = "付款金額不得小於100元"
            return
        }
        // Reaching this point means the amount parsed to at least 100. The quote bid and payment
        // IDs may still be their "" defaults.
        ConfirmPaymentCreator.Builder().let {
            it.setQuoteBidId(mQuoteBidId.value!!)
            it.setPaymentId(mPaymentId.value!!)
            it.setTitle(mTitle.value!!)
            it.setAmount(mAmount.value!!)
            it.setNote(mNote.value!!)
            toConfirmPaymentEvent.value = it.build()
        }
    }
}

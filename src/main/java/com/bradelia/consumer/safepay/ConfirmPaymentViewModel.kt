/*
 * Drives a payment confirmation screen. create stores the payment details and, when a quote bid id
 * is present, fetches fee rates, which calculatePrice turns into a fee breakdown and a total. The
 * BehaviorSubjects hold current state that later calls read synchronously through value, while
 * LiveData fields push results to the view. nextButtonClicked registers a payment only when no id
 * is held yet, then emits a creator for the payment page.
 */
package com.bradelia.consumer.safepay

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.safepay.model.ConfirmPaymentCreator
import com.bradelia.consumer.safepay.model.NewebPayCreator
import com.sydetec.pro_app.lib.Session
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentType
import com.sydetec.pro_app.lib.model.third_party_payments.getPaymentType
import com.sydetec.pro_app.lib.service.SessionHolder

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

import kotlin.math.roundToInt

class ConfirmPaymentViewModel(val repository: ISafePayRepository,
                              val session: SessionHolder): BaseViewModel() {

    /**
     * Latest payment details, read through value by pricing and submission; until create runs,
     * those read empty or zero defaults.
     */
    val mPaymentInfo: BehaviorSubject<ConfirmPaymentCreator> = BehaviorSubject.create()
    /**
     * Empty means no payment has been registered yet; nextButtonClicked fills it from the server
     * response so later clicks skip addPayment.
     */
    var mPaymentId = ""
    /**
     * Total including the charge, emitted only by calculatePrice; the availability checks treat a
     * missing value as 0.
     */
    val totalAmount: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * The empty default keeps enableNextButton false until a type is picked.
     */
    val selectedType: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    val checkTerms: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    val paymentTypesEvent = MutableLiveData<List<String>>()
    val paymentInfoEvent = MutableLiveData<DisplayModel>()
    val paymentResultEvent = MutableLiveData<String>()
    val toPaymentPageEvent = MutableLiveData<NewebPayCreator>()

    fun create(creator: ConfirmPaymentCreator?) {
        creator?.run {
            mPaymentId = paymentId
            mPaymentInfo.onNext(this)

            // Fee rates are fetched only for a non-empty quote bid id; otherwise no price is
            // computed here.
            quoteBidId.takeIf { it.isNotEmpty() }?.also { getFeeRate(it) }
        }
    }

    private fun getFeeRate(quoteBidId: String) {
        subscriptions.add(repository.paymentStatus(quoteBidId)
            .subscribe({ response ->
                response.payment_fee_rate.keys
                    .filter {
                        // filter out web ATM
                        getPaymentType(it) != PaymentType.WebATM
                    }
                    .let {
                        paymentTypesEvent.value = it
                        // Prices with the rate of the first remaining type, falling back to 0.01
                        // when that key has no value.
                        calculatePrice(response.payment_fee_rate[it.first()] ?: 0.01f)
                    }

            }, {
                it.printStackTrace()
                // On failure a price is still shown, using the 0.01 rate.
                calculatePrice(0.01f)
            }))
    }

    fun calculatePrice(rate: Float) {
        val title = mPaymentInfo.value?.title ?: ""
        val paymentAmount = mPaymentInfo.value?.amount?.toInt() ?: 0
        // The charge is the amount times the rate, rounded, but at least 30: amount 1000 at 0.01
        // gives 10, raised to 30, total 1030; amount 5000 at 0.02 gives 100, total 5100.
        val charge = (paymentAmount * rate).roundToInt().coerceAtLeast(30)
        val amount = paymentAmount + charge

        totalAmount.onNext(amount)
        paymentInfoEvent.value = DisplayModel(
            title,
            amount.toString(),
            paymentAmount.toString(),
            charge.toString()
        )
    }

    fun selectedType(type: String) {
        selectedType.onNext(type)
    }

    fun checkTermsChanges(isCheck: Boolean) {
        checkTerms.onNext(isCheck)
    }

    fun nextButtonClicked() {
        val payType = selectedType.value
        val quoteID = mPaymentInfo.value?.quoteBidId ?: ""
        val amount = mPaymentInfo.value?.amount ?: ""
        val title = mPaymentInfo.value?.title ?: ""
        val note = mPaymentInfo.value?.note ?: ""

        // A held id means the payment already exists, so it is reused instead of being added
        // again.
        if (mPaymentId.isEmpty()) {
            waitingEvent.value = true
            // doFinally clears the waiting flag after both success and error.
            subscriptions.add(repository.addPayment(quoteID, amount, title, note).doFinally {
                waitingEvent.value = false
            }.subscribe({ response ->
                if (response.error == 0) {
                    mPaymentId = response.third_party_payment_id
                    startNewebpay(payType)
                } else {
                    // A non-zero error code leaves the id empty, so the next click calls
                    // addPayment again.
                    paymentResultEvent.value = response.message
                }

            },{
                it.printStackTrace()
                paymentResultEvent.value = it.message
            }))

        } else {
            startNewebpay(payType)
        }
    }

    private fun startNewebpay(payType: String?) {
        val creator = NewebPayCreator.Builder().run {
            setPaymentId(mPaymentId)
            // A null type is sent as an empty string.
            setPaymentType(payType ?: "")

            build()
        }

        toPaymentPageEvent.value = creator
    }

    fun isCVSAvailable(): Boolean {
        // The limit applies to the total including the charge, not the base amount: a total of
        // 20000 qualifies, 20001 does not.
        return (totalAmount.value ?: 0) <= 20000
    }

    fun isATMAvailable(): Boolean {
        return (totalAmount.value ?: 0) <= 50000
    }

    fun enableNextButton(): Observable<Boolean> {
        // Both subjects start with defaults, so this emits as soon as it is subscribed to and
        // again on each change to either one.
        return Observables.combineLatest(selectedType, checkTerms) { paymentType, termsIsChecked ->
            val isNotEmptyPayType = paymentType.isNotEmpty()

            return@combineLatest isNotEmptyPayType && termsIsChecked
        }
    }

    fun session(): Session {
        return session.session()
    }
}

/*
 * Shows one payment record and runs the actions the server offers for it. create stores the ids
 * from a RecordCreator and pushes the payment into LiveData through updateView. It then subscribes
 * to the private update subject, and each true value sent into update re-fetches the payment
 * through refresh. The button handlers take the first or last entry of the current action list.
 * When the action has both a pop-up title and a pop-up message, they ask the view to confirm it
 * through paymentActionDialogEvent. Otherwise they dispatch it through paymentActionClicked.
 * Actions that open another screen post a creator, and the others call the repository while
 * toggling waitingEvent.
 */
package com.bradelia.consumer.safepay

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.safepay.model.PaymentCreator
import com.bradelia.consumer.safepay.model.RecordCreator
import com.bradelia.consumer.safepay.model.RefundInfoCreator
import com.sydetec.pro_app.lib.model.third_party_payments.Action
import com.sydetec.pro_app.lib.model.third_party_payments.Payment
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentAction
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentData
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentLog
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentStatus
import com.sydetec.pro_app.lib.model.third_party_payments.getPaymentAction
import com.sydetec.pro_app.lib.model.third_party_payments.getPaymentStatus

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * 付款紀錄
 */
class PaymentRecordViewModel(val repository: ISafePayRepository) : BaseViewModel() {

    private var mQuoteBidId = ""
    private var mPaymentId = ""
    private var mPayee = ""

    /**
     * It starts at false, so the subscription made in create gets that replayed value and does not
     * refresh. Each later true starts a refresh.
     */
    private val update: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    val titleEvent = MutableLiveData<String>()

    val paymentEvent = MutableLiveData<Payment>()

    val paymentActionEvent = MutableLiveData<List<Action>>()

    val transactionEvent = MutableLiveData<List<PaymentLog>>()

    val paymentResultEvent = MutableLiveData<Int>()

    val approvePaymentEvent = MutableLiveData<Boolean>()

    val showPaymentFeeEvent = MutableLiveData<Boolean>()

    val paymentActionDialogEvent = MutableLiveData<Action>()

    val toSafePayPageEvent = MutableLiveData<PaymentCreator>()

    val toEditRefundInfoEvent = MutableLiveData<RefundInfoCreator>()

    /**
     * hide() returns the subject as a plain Observable, so only this class can push values into
     * update.
     */
    private fun update(): Observable<Boolean> = update.hide()

    fun create(creator: RecordCreator?) {
        creator?.let {
            mQuoteBidId = it.quoteBidId
            mPayee = it.payee
            // When the creator carries no payment, mPaymentId falls back to an empty string.
            // refresh and the repository calls then use that id.
            mPaymentId = it.paymentData?.payment?.id ?: ""
            titleEvent.value = it.categoryName
            updateView(it.paymentData)
        }

        // The subscription is made after the creator has been applied, so a refresh triggered by
        // update already uses the stored ids.
        subscriptions.add(
                update().subscribe { b ->
                    if (b) refresh()
                })
    }

    fun refresh() {
        subscriptions.add(repository.paymentStatus(mQuoteBidId)
                .subscribe({ it ->
                    val paymentData = it.data.firstOrNull { p -> p.payment.id == mPaymentId }
                    if (paymentData != null) {
                        updateView(paymentData)
                    }
                }, { e ->
                    e.printStackTrace()
                }))
    }

    fun nextButtonClicked() {
        // This needs a non-null action list with at least one entry, set by updateView. The !!
        // fails on null, and first() throws on an empty list.
        val action = paymentActionEvent.value!!.first()
        if (action.pop_up_title.isNotEmpty() && action.pop_up_message.isNotEmpty()) {
            paymentActionDialogEvent.value = action
        } else {
            paymentActionClicked(action)
        }
    }

    fun negativeButtonClicked() {
        val action = paymentActionEvent.value!!.first()
        if (action.pop_up_title.isNotEmpty() && action.pop_up_message.isNotEmpty()) {
            paymentActionDialogEvent.value = action
        } else {
            paymentActionClicked(action)
        }
    }

    fun positiveButtonClicked() {
        // This takes the last action. With a single action it is the same one the other two
        // buttons use.
        val action = paymentActionEvent.value!!.last()
        if (action.pop_up_title.isNotEmpty() && action.pop_up_message.isNotEmpty()) {
            paymentActionDialogEvent.value = action
        } else {
            paymentActionClicked(action)
        }
    }

    fun paymentActionClicked(action: Action) {
        // The action string is mapped through getPaymentAction. Any result not listed here does
        // nothing.
        when (getPaymentAction(action.action)) {
            PaymentAction.Payment -> payPayment()
            PaymentAction.CancelPayment -> cancelPayment()
            PaymentAction.ApplyRefund -> applyRefund()
            PaymentAction.CancelRefund -> cancelRefund()
            PaymentAction.Paid -> approvePayment()
            PaymentAction.EditRefundInfo -> editRefundInfo()
            else -> {}
        }
    }

    private fun cancelPayment() {
        waitingEvent.value = true
        // This takes the id from the payment currently shown, not from mPaymentId, and the !!
        // fails if no payment has been posted. No paymentResultEvent is sent here.
        subscriptions.add(repository.cancelPayment(paymentEvent.value?.id!!)
                .doFinally { waitingEvent.value = false }
                .subscribe({ s ->
                    if (s.error == 0) {
                        // A success re-fetches the payment through the update subject, so the
                        // status and actions shown are refreshed.
                        update.onNext(true)
                    }
                }, { e ->
                    e.printStackTrace()
                }))
    }

    private fun payPayment() {
        toSafePayPageEvent.value = PaymentCreator.Builder().apply {
            setQuoteBidId(mQuoteBidId)
            setPaymentId(mPaymentId)
            setPayee(mPayee)
            // paymentEvent must already hold a payment, or each !! here throws.
            setAmount(paymentEvent.value!!.amount)
            setTitle(paymentEvent.value!!.title)
            setNote(paymentEvent.value!!.note)
        }.build()
    }

    private fun approvePayment() {
        waitingEvent.value = true
        subscriptions.add(repository
                .approvePayment(mPaymentId)
                .doFinally { waitingEvent.value = false }
                .subscribe({ s ->
                    if (s.error == 0) {
                        update.onNext(true)
                    }
                    // The error code is posted whether or not the call succeeded, so the view can
                    // report either outcome.
                    paymentResultEvent.value = s.error
                }, { e ->
                    e.printStackTrace()
                }))
    }

    private fun applyRefund() {
        waitingEvent.value = true
        subscriptions.add(repository
                .applyRefund(mPaymentId)
                .doFinally { waitingEvent.value = false }
                .subscribe({ s ->
                    if (s.error == 0) {
                        update.onNext(true)
                    }
                    paymentResultEvent.value = s.error
                }, { e ->
                    e.printStackTrace()
                }))
    }

    private fun cancelRefund() {
        waitingEvent.value = true
        subscriptions.add(repository
                .cancelRefund(mPaymentId)
                .doFinally { waitingEvent.value = false }
                .subscribe({ s ->
                    if (s.error == 0) {
                        update.onNext(true)
                    }
                    paymentResultEvent.value = s.error
                }, { e ->
                    e.printStackTrace()
                }))
    }

    private fun editRefundInfo() {
        toEditRefundInfoEvent.value = RefundInfoCreator.Builder().apply {
            setPaymentId(mPaymentId)
            // Refund fields that are missing become empty strings in the creator.
            setBankCode(paymentEvent.value?.refund_bank_code ?: "")
            setBankAccount(paymentEvent.value?.refund_bank_account ?: "")
            setPassbook(paymentEvent.value?.refund_file ?: "")
        }.build()
    }

    private fun updateView(paymentData: PaymentData?) {
        // readPayment is sent on every call, even when paymentData is null. Its result is ignored
        // and errors are only printed.
        subscriptions.add(repository.readPayment(mPaymentId)
                .subscribe({}, { e ->
                    e.printStackTrace()
                }))
        if (paymentData != null) {
            paymentEvent.value = paymentData.payment
            transactionEvent.value = paymentData.payment_logs
            paymentActionEvent.value = paymentData.payment.actions
            // The result is false only when the status is paid and is_allow_export equals "0". For
            // example, paid with "1" gives true, and any other status gives true.
            approvePaymentEvent.value = getPaymentStatus(paymentData.payment.payment_status_id) != PaymentStatus.paid || paymentData.payment.is_allow_export != "0"
            // The fee is shown for every status except outstandingPayment.
            showPaymentFeeEvent.value = getPaymentStatus(paymentData.payment.payment_status_id) != PaymentStatus.outstandingPayment
        }
    }
}

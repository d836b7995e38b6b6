/*
 * Loads the payment records of one quote bid and sends the selected record on to its detail
 * screen. create stores the quote bid id, category name and payee from a RecordListCreator, shows
 * the category name as the title, and then calls refresh. refresh asks the repository for that
 * quote bid's payment status and posts the returned list. onItemClicked adds the stored context to
 * the tapped entry so the detail screen gets everything it needs in one RecordCreator.
 */
package com.bradelia.consumer.safepay

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.safepay.model.RecordCreator
import com.bradelia.consumer.safepay.model.RecordListCreator
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentData
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentStatusResponse

/**
 * 付款紀錄列表
 */
class PaymentRecordListViewModel(val repository: ISafePayRepository) : BaseViewModel() {

    private var mQuoteBidId = ""
    private var mCategoryName = ""
    private var mPayee = ""

    val titleEvent = MutableLiveData<String>()

    var paymentRecordListEvent = MutableLiveData<List<PaymentData>>()

    val toRecordEvent = MutableLiveData<RecordCreator>()

    /**
     * A null creator leaves the stored context and title as they were, but refresh still runs with
     * whatever quote bid id is currently held.
     */
    fun create(listCreator: RecordListCreator?) {
        listCreator?.let {
            mQuoteBidId = listCreator.quoteBidId
            mCategoryName = listCreator.categoryName
            mPayee = listCreator.payee
            titleEvent.value = mCategoryName
        }
        refresh()
    }

    fun refresh() {
        // On failure the error is only printed and paymentRecordListEvent keeps its previous list.
        // The subscription is kept in subscriptions.
        subscriptions.add(repository
                .paymentStatus(mQuoteBidId)
                .subscribe({ response: PaymentStatusResponse ->
                    paymentRecordListEvent.value = response.data
                }, { e ->
                    e.printStackTrace()
                }))
    }

    fun onItemClicked(data: PaymentData) {
        // The result is posted through toRecordEvent for the observer to open the record screen.
        // No repository call happens here.
        toRecordEvent.value = RecordCreator.Builder().apply {
            setQuoteBidId(mQuoteBidId)
            setCategoryName(mCategoryName)
            setPayee(mPayee)
            setPaymentData(data)
        }.build()
    }

}

/*
 * Drives a screen where the consumer picks suggested pros' quote bids and sends a request to each.
 * On creation it publishes the bid list from the shared request data model and sends a contact
 * call for the current bid. Taps toggle bids in a mutable selection list, which is re-emitted to
 * observers. Pressing next sends the selected bids one at a time through a subject; each reply
 * removes its bid and triggers the next, until the list empties and the finish event fires with
 * the URLs of the bids that succeeded.
 */
package com.bradelia.consumer.request.suggestion

import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.model.RedirectToQuoteList
import com.bradelia.consumer.request.model.RequestFinishPage
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SuggestedProViewModel(
    val webService: WebServiceManager,
    val requestManager: RequestManager
) : BaseViewModel() {
    private val quoteBidList = BehaviorSubject.create<List<QuoteBid>>()
    private val selectedQuoteBidList = BehaviorSubject.create<List<QuoteBid>>()
    private val selectedlist = mutableListOf<QuoteBid>()
    private var sentlist = mutableListOf<QuoteBid>()
    private val sendNextRequest = BehaviorSubject.create<QuoteBid>()
    private var sending = false

    // output
    val toSentFinishPageEvent = MutableLiveData<Array<String>>()
    val toQuoteListPageEvent = MutableLiveData<RequestFinishPage>()
    
    init {
        quoteBidList.onNext(requestManager.requestDataModel.quoteBidList)
        requestManager.requestDataModel.currentQuoteBid?.let {
            // An auto quote the consumer has not yet claimed goes to wantToContactProvider; any
            // other bid goes to consumerWantProviderQuote. Neither the result nor an error of this
            // call is acted on.
            if(it.is_auto_quote == "1" &&   it.is_want_to_contact_provider == "0") {// it is auto quote and consumer has not claimed it.
                subscriptions.add(
                    webService.quoteBidsService
                        .wantToContactProvider(it.id, requestManager.requestDataModel.preserveActionKey
                            ?: "",  requestManager.requestDataModel.preserveNote, null)
                        .subscribe(
                            {

                            },
                            {

                            }
                        )
                )
            } else {
                subscriptions.add(
                    webService.quoteBidsService
                        .consumerWantProviderQuote(it.id, requestManager.requestDataModel.preserveActionKey
                                    ?: "", requestManager.requestDataModel.preserveNote
                            ?: "")
                        .subscribe(
                            {

                            },
                            {

                            }
                        )
                )
            }
        }
    }

    fun selectQuoteBid(quoteBid: QuoteBid) {

        // The check uses QuoteBid equality, so tapping the same bid twice deselects it.
        if(selectedlist.contains(quoteBid)) {
            selectedlist.remove(quoteBid)
        } else {
            selectedlist.add(quoteBid)
        }

        selectedQuoteBidList.onNext(selectedlist)
    }

    fun nextButtonClicked() {
        // The sending flag keeps a second tap from starting another run while one is in progress;
        // only nextBid clears it, once the selection is empty.
        if (sending) return
        sending = true
        waitingEvent.value = true
        // At least one bid must be selected, because first() throws on an empty list.
        sendNextRequest.onNext(selectedlist.first())
        // Subscribing after onNext still delivers the first bid, because BehaviorSubject replays
        // its latest value to a new subscriber. Each later onNext from nextBid calls sendRequest
        // again.
        subscriptions.add(
            sendNextRequest().subscribe {
                sendRequest(it)
            })
    }

    private fun sendRequest(quoteBid: QuoteBid) {

        // This uses the same branch rule as init, but both callbacks advance the queue, so a
        // failed bid does not stop the remaining ones.
        if(quoteBid.is_auto_quote == "1" &&   quoteBid.is_want_to_contact_provider == "0") {
            val subscription = webService.quoteBidsService
                .wantToContactProvider(quoteBid.id, requestManager.requestDataModel.preserveActionKey
                            ?: "", requestManager.requestDataModel.preserveNote, null)
                .subscribe(
                    { nextBid(quoteBid, true) },
                    { nextBid(quoteBid, false) }
                )
                    subscriptions.add(subscription)
        } else {
            val subscription = webService.quoteBidsService
                .consumerWantProviderQuote(quoteBid.id, requestManager.requestDataModel.preserveActionKey
                            ?: "", requestManager.requestDataModel.preserveNote
                            ?: "")
                .subscribe(
                    { nextBid(quoteBid, true) },
                    { nextBid(quoteBid, false) }
                )
                    subscriptions.add(subscription)
        }
    }

    private fun nextBid(quoteBid: QuoteBid, success: Boolean) {
        
        // The bid is removed whether or not it succeeded. For example, with three selected bids
        // where the second fails, sentlist ends with two and the finish page gets two entries.
        selectedlist.remove(quoteBid)
        
        if (success) {
            sentlist.add(quoteBid)
        }
        
        if(selectedlist.isEmpty()) {
            // A bid without an attachment URL yields an empty string, so the array length always
            // equals the number of successful sends.
            val list = sentlist.map {
                it.quoteService?.attachment?.amazon_s3_original_url ?: ""
            }.toTypedArray()
            sending = false
            waitingEvent.value = false
            //show success page
            toSentFinishPageEvent.value = list
        } else {
            sendNextRequest.onNext(selectedlist.first())
        }
    }
    
    private fun sendNextRequest(): Observable<QuoteBid> = sendNextRequest.hide()
    
    fun finish() {
        val params = RedirectToQuoteList(
            requestId = requestManager.requestDataModel.quoteRequestId
        )
        // The navigation event is set before finishRequest runs.
        toQuoteListPageEvent.value =  RequestFinishPage.ToQuoteListPage(params.build())
        requestManager.finishRequest()
    }
    /**
     * This returns the live mutable list, so the caller sees later toggles and removals.
     */
    fun selectedlist(): List<QuoteBid> = selectedlist
    
    fun quoteBidList(): Observable<List<QuoteBid>> = quoteBidList.hide()
    
    /**
     * Nothing is emitted until the first toggle, because the subject starts with no value.
     */
    fun selectedQuoteBid(): Observable<Boolean> = selectedQuoteBidList.map {
        it.isNotEmpty()
    }
}

/*
 * Loads one quote request by id, sorts its bids into hired, contacted, sent and recommended lists,
 * and publishes them to the screen as one combined item. The flow runs in order: create stores the
 * id and a pending action, and refresh calls the web service and caches the response in a
 * BehaviorSubject. fetchData then splits the bids and emits each list on its own PublishSubject,
 * and zip merges those with the cached request into quoteListDataEvent. The click methods read the
 * cached response to build creator objects for other screens, so they rely on a successful refresh
 * having run first.
 */
package com.bradelia.consumer.requestlist.quote

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.inbox.ChatCreator
import com.bradelia.consumer.profile.ProAddress
import com.bradelia.consumer.profile.ProStatisticsType
import com.bradelia.consumer.profile.ProfileCreator
import com.bradelia.consumer.profile.ProfileNextButton
import com.bradelia.consumer.requestlist.quote.datamodel.MyRequestCreator
import com.bradelia.consumer.requestlist.quote.datamodel.QuoteListCombinedData
import com.bradelia.consumer.requestlist.quote.datamodel.QuoteListCreator
import com.bradelia.consumer.requestlist.quote.datamodel.UpdateStatusCreator
import com.bradelia.consumer.requestlist.quote.datamodel.UpdateStatusFrom
import com.bradelia.consumer.requestlist.quote.status.RequestUpdateManager
import com.sydetec.pro_app.lib.model.quote_categories.PricingInfo
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponseQuoteRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import com.sydetec.pro_app.lib.service.WebServiceManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class QuoteListViewModel(
    val webService: WebServiceManager,
    val requestUpdateManager: RequestUpdateManager)
    : BaseViewModel() {

    /**
     * Set by create and sent to the service by refresh; it stays empty until create runs.
     */
    var requestId = ""

    // dynamic link param
    private var dynamicLinkAction = ""

    /**
     * Holds the single subscription to combineData so that repeated refresh calls do not add more
     * subscribers.
     */
    private var combineDisposable: Disposable? = null

    /**
     * Keeps the latest response so fetchData and the getters can read it synchronously through
     * value.
     */
    private val quoteRequest = BehaviorSubject.create<MyRequestsResponseQuoteRequest>()
    /**
     * PublishSubjects deliver only to subscribers present at emission time, so values emitted
     * before combineData is subscribed are not replayed.
     */
    private val quoteHiredList = PublishSubject.create<List<QuoteBid>>()
    private val quoteContactedList = PublishSubject.create<List<QuoteBid>>()
    private val quoteSentList = PublishSubject.create<List<QuoteBid>>()
    private val quoteRecommendList = PublishSubject.create<List<QuoteBid>>()

    /**
     * zip pairs the n-th emission of every source; each successful refresh emits the request once
     * and each list once, giving one combined item. The category id falls back to an empty string
     * when missing.
     */
    val combineData = Observables.zip(quoteHiredList, quoteContactedList, quoteSentList, quoteRecommendList, quoteRequest)
    { quoteHiredList, quoteContactedList, quoteSentList, quoteRecommendList, quoteRequest ->
        QuoteListCombinedData(quoteRequest?.quoteRequest?.quote_category_id ?: "",
            quoteHiredList, quoteContactedList, quoteSentList, quoteRecommendList, quoteRequest)
    }

    val toMyRequestPageEvent = MutableLiveData<MyRequestCreator>()
    val toChatRoomEvent = MutableLiveData<ChatCreator>()
    val toUpdateStatusPageEvent = MutableLiveData<UpdateStatusCreator>()
    val toProfilePageEvent = MutableLiveData<ProfileCreator>()
    val quoteListDataEvent = MutableLiveData<QuoteListCombinedData>()
    val mldRequestCloseScreen = MutableLiveData<Boolean>()
    val mldQuoteRequest = MutableLiveData<MyRequestsResponseQuoteRequest>()

    /**
     * Must run before refresh, since refresh fetches whatever requestId holds at that moment.
     */
    fun create(quoteListCreator: QuoteListCreator) {
        // dynamic link
        requestId = quoteListCreator.quoteRequestId

        // action to handle once the request is loaded
        dynamicLinkAction = quoteListCreator.action
    }

    // process dynamic link
    private fun handleAction(action: String) {
        // if no action, return
        if (action.isEmpty()) return

        // The link action becomes the option of the update status page; clearing it afterwards
        // stops later refreshes from opening that page again.
        updateStatusClicked(action)

        // clear action
        dynamicLinkAction = ""
    }

    // fetch request
    fun refresh() {
        Timber.d("quote_request_id : $requestId")
        // call api
        subscriptions.add(webService.quoteRequestsService.quoteRequest(requestId)
            .subscribe { it ->

                if (it.error == 1 || (it.quote_request.quoteRequest.isClosed && it.quote_request.quoteRequest.isArchived)) {
                    // The screen is closed on an error flag of 1, or when the request is both
                    // closed and archived; a request that is only closed is still shown.
                    mldRequestCloseScreen.value = true

                } else {
                    // fetchData reads quoteRequest.value with !!, so it would throw a
                    // NullPointerException if the response were not pushed first.
                    quoteRequest.onNext(it.quote_request)
                    // should call quoteRequest before fetchData
                    fetchData()

                    // handle action
                    handleAction(dynamicLinkAction)

                    mldQuoteRequest.postValue(it.quote_request)
                }
            }
        )

        // The check is true when the disposable is null or disposed, so the first refresh
        // subscribes and later ones reuse the live subscription.
        if (combineDisposable?.isDisposed != false) {
            combineDisposable = combineData.subscribe {
                // Uses setValue, so this emission is expected on the main thread.
                quoteListDataEvent.value = it
            }.also { subscriptions.add(it) }
        }
    }

    // sort bid list
    private fun fetchData() {

        // Each bid lands in exactly one list, checked in order: hired, contacted, sent, then
        // recommended.
        val quoteHired = ArrayList<QuoteBid>()
        val quoteContacted = ArrayList<QuoteBid>()
        val quoteSent = ArrayList<QuoteBid>()
        val quoteRecommend = ArrayList<QuoteBid>()

        val request = quoteRequest.value!!.quoteRequest
        quoteRequest.value!!.quoteBid.forEach {
            // hired list
            if(it.hired_on != null){
                quoteHired.add(it)
            }
            // contact list
            else if (Integer.parseInt(it.message_count?:"0") > 0 || (it.is_auto_quote == "1" && it.is_want_to_contact_provider == "1") ||
                Integer.parseInt(it.provider_status_id?:"0") > 2 || it.narrow_status_id == "1" || it.narrow_status_id == "3") {

                // Any one of these makes a bid contacted; a null count or status id counts as "0".
                // For example, message_count "0" with provider_status_id "3" is contacted. A
                // non-numeric value makes parseInt throw.
                quoteContacted.add(it)
            }
            // waiting for reply
            else {
                if (it.quote_sent_on != null){
                    // Bids not yet contacted count as sent once quote_sent_on is set; otherwise
                    // they stay recommendations.
                    quoteSent.add(it)
                }
                else {
                    quoteRecommend.add(it)
                }
            }

        }
        // archived clear review to get quote (waiting to get quote)
        if (quoteRequest.value?.quoteRequest?.isArchived == true) {
            // Only the recommend list is emptied, when the request is archived, closed, has a
            // hired count above zero, or is expired; the other lists are kept.
            quoteRecommend.clear()
        }
        // closed clear review to get quote (waiting to get quote)
        else if (quoteRequest.value?.quoteRequest?.isClosed == true) {
            quoteRecommend.clear()
        }
        // hired clear review to get quote (waiting to get quote)
        else if (quoteRequest.value?.quoteRequest?.hired_count?.toIntOrNull() ?: 0 > 0) {
            // Elvis binds tighter than the comparison, so a null or non-numeric hired_count
            // becomes 0 and does not clear the list, while "2" does.
            quoteRecommend.clear()
        }
        // expired clear review to get quote (waiting to get quote)
        else if (quoteRequest.value?.quoteRequest?.is_expired == "1") {
            quoteRecommend.clear()
        }


        // Each list is emitted exactly once per call, filling one slot of every zip source.
        quoteHiredList.onNext(quoteHired)
        quoteContactedList.onNext(quoteContacted)
        quoteSentList.onNext(quoteSent)
        quoteRecommendList.onNext(quoteRecommend)

    }

    fun myRequestClicked() {
        // Title and creation time fall back to empty strings, and the form fields arrive already
        // sorted.
        val myRequestCreator = MyRequestCreator.Builder()
            .setCategoryName(getRequestTitle())
            .setRequestTime(getRequestTime())
            .setRequestFormField(getRequestFormField())
            .build()
        toMyRequestPageEvent.value = myRequestCreator
    }

    fun toChatRoomClicked(requestId: String, bidId: String) {
        // The ids come from the caller, not from the requestId field.
        val chatCreator = ChatCreator.Builder()
            .setQuoteRequestId(requestId)
            .setQuoteBidId(bidId)
            .build()
        toChatRoomEvent.value = chatCreator
    }

    /**
     * A plain button click passes no option, while handleAction passes the dynamic link action.
     * getQuoteRequest throws if no request is loaded.
     */
    fun updateStatusClicked(action: String = "") {
        val updateStatusCreator = UpdateStatusCreator.Builder()
            .setQuoteRequest(getQuoteRequest())
            .setQuoteBidList(getQuoteBidList())
            .setOption(action)
            .setFrom(UpdateStatusFrom.QUOTE_LIST)
            .build()
        toUpdateStatusPageEvent.value = updateStatusCreator
    }

    //to profile
    fun waitingForReply(quoteServiceId: String) {
        // No bid id is set here, unlike the quote and price variants below.
        val profileCreator = ProfileCreator.Builder()
            .setServiceId(quoteServiceId)
            .setRequestId(getQuoteRequest().id ?: "")
            .setCategoryId(getQuoteRequest().quote_category_id ?: "")
            .setCategoryName(getRequestTitle())
            .setServiceStatisticsType(ProStatisticsType.WAITING_FOR_REPLY)
            .setProAddressType(ProAddress.BRIEF)
            .setAction(ProfileNextButton.WAITING)
            .setRequest(quoteRequest.value?.quoteRequest)
            .build()
        toProfilePageEvent.value = profileCreator
    }
    // to profile, quote page
    fun onlyQuote(quoteServiceId: String, quoteBidId: String, price: PricingInfo?, quoteBid: QuoteBid) {
        // Passes the whole bid object as well as its id to the profile page.
        val profileCreator = ProfileCreator.Builder()
            .setServiceId(quoteServiceId)
            .setRequestId(getQuoteRequest().id ?: "")
            .setCategoryId(getQuoteRequest().quote_category_id ?: "")
            .setCategoryName(getRequestTitle())
            .setBidId(quoteBidId)
            .setServiceStatisticsType(ProStatisticsType.QUOTE_PAGE)
            .setProAddressType(ProAddress.BRIEF)
            .setAction(ProfileNextButton.QUOTE)
            .setQuoteBid(quoteBid)
            .setRequest(quoteRequest.value?.quoteRequest)
            .build()
        toProfilePageEvent.value = profileCreator
    }
    // to profile, price page
    fun wantProQuote(quoteServiceId: String, quoteBidId: String, price: PricingInfo?) {
        // A null price is replaced by PricingInfo(null, null), so the builder always receives an
        // object.
        val profileCreator = ProfileCreator.Builder()
            .setServiceId(quoteServiceId)
            .setRequestId(getQuoteRequest().id ?: "")
            .setCategoryId(getQuoteRequest().quote_category_id ?: "")
            .setCategoryName(getRequestTitle())
            .setBidId(quoteBidId)
            .setPricingInfo(price ?: PricingInfo(null, null))
            .setServiceStatisticsType(ProStatisticsType.HIRED_AND_REVIEW)
            .setProAddressType(ProAddress.BRIEF)
            .setAction(ProfileNextButton.PRICE)
            .setRequest(quoteRequest.value?.quoteRequest)
            .build()
        toProfilePageEvent.value = profileCreator
    }

    /**
     * hide() stops callers from pushing values, and new subscribers still receive the latest
     * cached response.
     */
    fun quoteRequest(): Observable<MyRequestsResponseQuoteRequest> = quoteRequest.hide()


    /**
     * Throws a NullPointerException when no response has been loaded yet.
     */
    fun getQuoteRequest(): QuoteRequest = quoteRequest.value?.quoteRequest!!

    fun getQuoteBidList(): List<QuoteBid> = quoteRequest.value?.quoteBid ?: emptyList()

    fun getRequestTitle(): String = quoteRequest.value?.quoteRequest?.title ?: ""

    fun getRequestTime(): String = quoteRequest.value?.quoteRequest?.created ?: ""

    fun getRequestFormField(): List<MyRequestsResponseQuoteRequest.FormSubmissionField> {
        val list = quoteRequest.value?.quoteFormSubmissionField
        // Sorted in ascending display_order, with null orders placed first; a non-numeric order
        // makes toInt throw.
        return list?.sortedBy { it.quoteFormField.display_order?.toInt() } ?: emptyList()
    }

    /**
     * True only for an open request whose hired_count is exactly the string "0" and that has at
     * least one bid; false before anything loads.
     */
    fun allowRequestUpdateStatus(): Boolean {
        return (quoteRequest.value?.quoteRequest?.isClosed == false)
                && quoteRequest.value?.quoteRequest?.hired_count == "0"
                && quoteRequest.value?.quoteBid.isNullOrEmpty().not()
    }

    /**
     * The same open and no-hire test, but without requiring any bids.
     */
    fun allowRequestClose(): Boolean {
        return (quoteRequest.value?.quoteRequest?.isClosed == false)
                && quoteRequest.value?.quoteRequest?.hired_count == "0"
    }

    /**
     * Archiving is allowed only once the request is closed; this is false when nothing is loaded.
     */
    fun allowRequestArchive(): Boolean {
        return (quoteRequest.value?.quoteRequest?.isClosed == true)
    }

}

package com.bradelia.consumer.requestlist

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.AnalyticsManager
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.LoadMoreFunction
import com.bradelia.consumer.requestlist.quote.datamodel.QuoteListCreator
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponseQuoteRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.service.WebServiceManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RequestListViewModel(
    val webService: WebServiceManager,
    val analyticsManager: AnalyticsManager
) : BaseViewModel() {
    private val toLookForFragmentSubject = PublishSubject.create<Boolean>()
    private val loadMoreRequest = LoadMoreFunction<MyRequestsResponseQuoteRequest>()
    private var currentPage = 1

    val refreshEvent = MutableLiveData<Boolean>()

    val toQuoteListPageEvent = MutableLiveData<QuoteListCreator>()

    /**
     * Each request is rebuilt with its bids filtered and reordered by processQuoteBid. The request
     * and category pass through unchanged.
     */
    fun requestList(): Observable<List<MyRequestsResponseQuoteRequest>> =
        loadMoreRequest.allData()
            .map {
                it.map {
                    MyRequestsResponseQuoteRequest(
                        it.quoteRequest,
                        it.quoteCategory,
                        processQuoteBid(it.quoteBid)
                    )
                }
            }

    fun toRequestQuoteList(quoteListCreator: QuoteListCreator) {
        toQuoteListPageEvent.value = quoteListCreator
    }

    fun selectedRequest(requestId: String) {
        toQuoteListPageEvent.value = QuoteListCreator.Builder()
            .apply { quoteRequestId = requestId }
            .build()
    }

    // Keeps bids with status "2" or "3": hired ones first, then the others ordered by id
    private fun processQuoteBid(quoteBid: List<QuoteBid>): List<QuoteBid> {
        // Example: bids 12 (status "2"), 9 (status "3"), 5 (status "1") and 7 (status "2", hired)
        // give 7, 9, 12. Bid 5 is dropped. Every id must parse as a Long.
        var quoteList = quoteBid.filter { it.quote_status_id == "2" || it.quote_status_id == "3" }
        // Hired bids keep their filtered order. Only the unhired ones are sorted by id.
        val hiredList = quoteList.filter { it.hired_on != null }
        val list = quoteList.sortedWith(Comparator<QuoteBid> { p0, p1 ->
            p0!!.id.toLong().compareTo(p1!!.id.toLong())
        })

        quoteList = hiredList.plus(list?.filter { it.hired_on == null }!!)

        return quoteList
    }

    fun loadMore() {
        // The callback receives the next page number. It is stored so refresh can reload pages
        // 1..currentPage.
        loadMoreRequest.loadMore {
            currentPage = it
            loadRequestPage(currentPage, false)
        }
    }

    /**
     * Clearing the data first lets page 1 arrive through loadData rather than updateData.
     */
    fun reset() {
        loadMoreRequest.reset()
        currentPage = 1
        refresh(false)
    }

    /**
     * Reloads every page fetched so far. For example, currentPage 3 issues three requests.
     */
    fun refresh(update : Boolean = true) {
        for (i in 1..currentPage)
            loadRequestPage(i, update)
    }

    private fun loadRequestPage(page:Int, update: Boolean) {
        subscriptions.add(webService.quoteRequestsService.myrequests(page)
            .subscribe({ it ->
                if (update) {
                    loadMoreRequest.updateData(it.get_meta_data, it.quote_requests)
                } else {
                    loadMoreRequest.loadData(it.get_meta_data, it.quote_requests)
                }
                // Only the response for currentPage ends the load-more state.
                if (page == currentPage)
                    loadMoreRequest.loadMoreComplete()
            }, { it.printStackTrace() }))
    }

    fun archiveRequest(item: MyRequestsResponseQuoteRequest) {
        // A missing id is sent as an empty string.
        subscriptions.add(webService.quoteRequestsService.archiveRequest(item.quoteRequest.id ?: "")
            .subscribe({ _ ->
                loadMoreRequest.removeData(item)
            }, { it.printStackTrace() }))
    }

    fun archiveRequestById(requestId: String?) {
        // The lookup runs on each emission of allData until the request is found, and archives it
        // once. Nothing is archived when no request has this id.
        subscriptions.add(loadMoreRequest.allData()
            .filter { it.any { it.quoteRequest.id == requestId } }
            .take(1)
            .subscribe {
                val request = it.find { it.quoteRequest.id == requestId}
                request?.let {
                    archiveRequest(it)
                }
            })
    }

    fun resendRequest(requestID: String) {
        waitingEvent.value = true
        // doFinally clears the waiting state after both success and error.
        subscriptions.add(webService.quoteRequestsService.copyRequest(requestID)
            .doFinally{waitingEvent.value = false
            }
            .subscribe({
                // The copied request appears after all loaded pages are fetched again.
                refresh()
                refreshEvent.value = true
                analyticsManager.submitRequest()
            }, {
                it.printStackTrace()
            }))
    }

    fun switchTabToLookForCategory() {
        toLookForFragmentSubject.onNext(true)
    }

    fun loadMoreCompleteEvent() = loadMoreRequest.loadMoreCompleteEvent()
    fun noMorePages() = loadMoreRequest.noMorePages()
    fun toLookForFragmentEvent(): Observable<Boolean> = toLookForFragmentSubject.hide()
}

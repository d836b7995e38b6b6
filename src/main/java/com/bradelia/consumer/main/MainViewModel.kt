package com.bradelia.consumer.main

import androidx.lifecycle.MutableLiveData
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.ISharedPreferenceManager
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.inbox.ChatCreator
import com.bradelia.consumer.launch.NotificationDataModel
import com.bradelia.consumer.requestlist.quote.datamodel.QuoteListCreator
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * State of the main screen: which tab shows, the number of quotes with unread messages, and the
 * pages that a redirect or a push asks the tabs to open.
 */
class MainViewModel(
    private val webServiceManager: WebServiceManager,
    private val loginUserDataManager: LoginUserDataManager,
    private val sharedPreferenceManager: ISharedPreferenceManager
) : BaseViewModel() {

    companion object {
        const val TAB_LOOK_FOR = 0
        const val TAB_REQUEST_LIST = 1
        const val TAB_INBOX = 2
        const val TAB_SETTING = 3

        const val PATH_QUOTE_REQUEST = "quote_request"
        const val PATH_CHAT_ROOM = "chatroom"
    }

    /**
     * The tab to show. The activity selects it, which also creates that tab's fragment.
     */
    val selectTabEvent = MutableLiveData<Int>()

    /**
     * Observed by the inbox tab once it is attached; LiveData keeps the value until then.
     */
    val toChatRoomPageEvent = MutableLiveData<ChatCreator>()

    /**
     * Observed by the request list tab once it is attached.
     */
    val toMyRequestQuoteListPageEvent = MutableLiveData<QuoteListCreator>()

    /**
     * Replays the latest count to each new subscriber; nothing is emitted before the first answer.
     */
    private val unreadCount: BehaviorSubject<Int> = BehaviorSubject.create()

    fun unreadDiscussionCount(): Observable<Int> = unreadCount.hide()

    /**
     * Asks for the count only for a signed-in user; a guest has no quotes.
     */
    fun refreshUnreadCount() {
        subscriptions.add(
            loginUserDataManager.session().isLoggedIn()
                .filter { it }
                .flatMapSingleElement { webServiceManager.quoteBidsService.unreadCount() }
                .subscribe({
                    unreadCount.onNext(it.unread_count)
                }, {
                    it.printStackTrace()
                })
        )
    }

    private val signedInArrival = PublishSubject.create<Unit>()

    /** Emits when a signed-in user reaches the main screen (see [arrive]). */
    fun signedInArrivalEvent(): Observable<Unit> = signedInArrival.hide()

    /**
     * For a signed-in user: sends the push token that FCMService stored, so the server can push to
     * this device, and tells the screen. A guest gets neither.
     */
    fun arrive() {
        subscriptions.add(
            loginUserDataManager.session().isLoggedIn()
                .filter { it }
                .subscribe({
                    val token = sharedPreferenceManager.getFCMToken()
                    if (token.isNotEmpty()) {
                        subscriptions.add(webServiceManager.userService.addPushNotifyForConsumer(token)
                            .subscribe({}, { it.printStackTrace() }))
                    }
                    signedInArrival.onNext(Unit)
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * path "quote_request" opens the request list tab, and the quote list of quote_request_id when
     * one is given; path "chatroom" opens the inbox tab and the chat of quote_bid_id. Any other
     * path leaves the screen as it is.
     */
    fun redirect(redirectTo: Map<String, String>) {
        val requestId = redirectTo["quote_request_id"] ?: ""
        when (redirectTo["path"]) {
            PATH_QUOTE_REQUEST -> toMyRequestQuoteList(requestId, "")
            PATH_CHAT_ROOM -> toChatRoom(requestId, redirectTo["quote_bid_id"] ?: "", "")
        }
    }

    /**
     * A push about a quote bid opens its chat; one about a request only opens that request's
     * quote list. A push with neither id leaves the screen as it is.
     */
    fun openNotification(notification: NotificationDataModel) {
        when {
            notification.quoteBidId.isNotEmpty() ->
                toChatRoom(notification.quoteRequestId, notification.quoteBidId, notification.action)
            notification.quoteRequestId.isNotEmpty() ->
                toMyRequestQuoteList(notification.quoteRequestId, notification.action)
        }
    }

    private fun toMyRequestQuoteList(requestId: String, action: String) {
        selectTabEvent.value = TAB_REQUEST_LIST
        // Without a request id the list itself is the destination.
        if (requestId.isNotEmpty()) {
            toMyRequestQuoteListPageEvent.value = QuoteListCreator(requestId, action)
        }
    }

    private fun toChatRoom(requestId: String, bidId: String, action: String) {
        selectTabEvent.value = TAB_INBOX
        toChatRoomPageEvent.value = ChatCreator(requestId, bidId, action)
    }
}

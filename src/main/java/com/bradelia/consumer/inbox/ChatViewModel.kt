/*
 * Runs the chat screen for one quote bid under one quote request. refresh loads the request, its
 * bids, form fields and category into behavior subjects. When a bid matches mQuoteBidId and has a
 * service, it then fetches the conversation, the activity feed with payment status, and the quick
 * replies, and merges them into one list emitted on oldMessages. Click handlers read those cached
 * subject values and post creator objects onto LiveData events for the view. create must run
 * before refresh, and handlers that use requireQuoteRequest or requireQuoteBid throw until refresh
 * has emitted a request and a matching bid.
 */
package com.bradelia.consumer.inbox

import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.ISharedPreferenceManager
import com.bradelia.consumer.common.photo_view.PhotoViewCreator
import com.bradelia.consumer.inbox.chatkit.ActivityMessage
import com.bradelia.consumer.inbox.chatkit.activityMessageText
import com.bradelia.consumer.inbox.chatkit.ContactReason
import com.bradelia.consumer.inbox.chatkit.ConversationMessage
import com.bradelia.consumer.inbox.chatkit.PostedMessage
import com.bradelia.consumer.profile.ProAddress
import com.bradelia.consumer.profile.ProStatisticsType
import com.bradelia.consumer.profile.ProfileCreator
import com.bradelia.consumer.profile.ProfileNextButton
import com.bradelia.consumer.requestlist.quote.datamodel.HireCreator
import com.bradelia.consumer.requestlist.quote.datamodel.HireProStatus
import com.bradelia.consumer.requestlist.quote.datamodel.MyRequestCreator
import com.bradelia.consumer.requestlist.quote.datamodel.RatingCreator
import com.bradelia.consumer.requestlist.quote.datamodel.RatingProStatus
import com.bradelia.consumer.requestlist.quote.datamodel.ReportCreator
import com.bradelia.consumer.requestlist.quote.datamodel.UpdateStatusCreator
import com.bradelia.consumer.requestlist.quote.datamodel.UpdateStatusFrom
import com.bradelia.consumer.safepay.ISafePayRepository
import com.bradelia.consumer.safepay.model.PaymentCreator
import com.bradelia.consumer.safepay.model.RecordCreator
import com.bradelia.consumer.safepay.model.RecordListCreator
import com.bradelia.consumer.safepay.model.RefundInfoCreator
import com.sydetec.pro_app.lib.Session
import com.sydetec.pro_app.lib.model.CommonStatusResponse
import com.sydetec.pro_app.lib.model.ReserveItem
import com.sydetec.pro_app.lib.model.chat_can_messages.IndexListResponse
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponseQuoteRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteService
import com.sydetec.pro_app.lib.model.third_party_payments.Action
import com.sydetec.pro_app.lib.model.third_party_payments.Payment
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentAction
import com.sydetec.pro_app.lib.model.third_party_payments.getPaymentAction
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentData
import com.sydetec.pro_app.lib.service.SessionHolder
import com.sydetec.pro_app.lib.utils.StringUtils
import com.sydetec.pro_app.lib.utils.parseUrlFileExtension
import com.stfalcon.chatkit.commons.models.IMessage

import io.reactivex.Observable
import io.reactivex.rxkotlin.Singles
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Date

import okhttp3.MediaType

/**
 * Every Rx subscription made here is added to subscriptions, which is not declared in this class,
 * so its disposal is handled outside the code shown.
 */
class ChatViewModel(
        val repository: IChatRepository,
        val safePayRepository: ISafePayRepository,
        val sharedPreferenceManager: ISharedPreferenceManager,
        val sessionHolder: SessionHolder
) : BaseViewModel() {

    /**
     * Both ids stay empty until create copies them in. Every repository call below passes them as
     * they are, and fetchConversation also converts mQuoteBidId with toInt.
     */
    var mQuoteRequestId: String = ""
    var mQuoteBidId: String = ""
    /**
     * Read once by handleAction after the first successful load, then cleared, so later refreshes
     * do not repeat the redirect.
     */
    var redirectAction: String = ""
    /**
     * Holds the business name of whichever bid in the list has hired_on set, or is empty when none
     * does. hireClicked uses an empty value to allow hiring.
     */
    var hiredBusinessName: String = ""

    /**
     * Behavior subjects keep their latest value, so the getters below can read value
     * synchronously. Each value is null until refresh first succeeds.
     */
    val quoteRequest: BehaviorSubject<QuoteRequest> = BehaviorSubject.create()
    private val quoteBidList: BehaviorSubject<List<QuoteBid>> = BehaviorSubject.create()
    val quoteCategory: BehaviorSubject<MyRequestsResponseQuoteRequest.RequestCategory> = BehaviorSubject.create()
    val quoteBid: BehaviorSubject<QuoteBid> = BehaviorSubject.create()
    private val quoteService: BehaviorSubject<QuoteService> = BehaviorSubject.create()
    private val quoteFormFieldList: BehaviorSubject<List<MyRequestsResponseQuoteRequest.FormSubmissionField>> = BehaviorSubject.create()
    private val safePayStatus: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Publish subjects do not replay, so a view subscribing after an emission misses it.
     */
    private val oldMessages: PublishSubject<List<IMessage>> = PublishSubject.create()
    private val newMessage: PublishSubject<IMessage> = PublishSubject.create()
    /**
     * Holds (url, "") pairs for image messages. Conversation images are appended in response
     * order, and posted images are inserted at index 0. photoClicked looks up Pair(url, ""), so
     * the second element must stay empty for the lookup to match.
     */
    private val photoMessageList: MutableList<Pair<String, String>> = mutableListOf()

    /**
     * Starts false, so the first attachmentClicked opens the panel.
     */
    private val showAttachmentPanel: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * All events are set through value, so every callback that sets them is bound by LiveData's
     * main-thread rule for setValue.
     */
    val loadingEvent = MutableLiveData<Boolean>()
    val isAgreeToContactEvent = MutableLiveData<Boolean>()
    val errorMessageEvent = MutableLiveData<String>()
    val errorMessageContactProvider = MutableLiveData<CommonStatusResponse>()
    val paymentActionDialogEvent = MutableLiveData<Pair<Payment, Action>>()
    val paymentResultEvent = MutableLiveData<Int>()
    val toPhotoViewEvent = MutableLiveData<PhotoViewCreator>()
    val toPaymentRecordListEvent = MutableLiveData<RecordListCreator>()
    val toPaymentRecordEvent = MutableLiveData<RecordCreator>()
    val toHireEvent = MutableLiveData<HireCreator>()
    val toRatingEvent = MutableLiveData<RatingCreator>()
    val toMyRequestEvent = MutableLiveData<MyRequestCreator>()
    val toReserveTimeEvent = MutableLiveData<List<ReserveItem>>()
    val toProfilePageEvent = MutableLiveData<ProfileCreator>()
    val toUpdateStatusEvent = MutableLiveData<UpdateStatusCreator>()
    val toReportEvent = MutableLiveData<ReportCreator>()
    val serviceInfoEvent = MutableLiveData<AppBarServiceInfo>()
    val showDialEvent = MutableLiveData<Boolean>()
    val toInviteProPageEvent = MutableLiveData<Boolean>()
    val toSafePayPageEvent = MutableLiveData<PaymentCreator>()
    val toEditRefundInfoEvent = MutableLiveData<RefundInfoCreator>()
    val mldRequestCloseScreen = MutableLiveData<Boolean>()
    /**
     * Starts false and is recomputed on each fetchConversation from whether any activity has
     * type_id "43".
     */
    val mldIs48HoursRefunded = MutableLiveData(false)

    /**
     * A null creator leaves the current ids and action unchanged.
     */
    fun create(chatCreator: ChatCreator?) {
        chatCreator?.let {
            this.mQuoteRequestId = it.quoteRequestId
            this.mQuoteBidId = it.quoteBidId
            this.redirectAction = it.action
        }
    }

    /**
     * Loads the request and either signals the screen to close or fills the subjects, then starts
     * the message load and any pending redirect. A failed call is only printed.
     */
    fun refresh() {
        val single = repository.quoteRequest(mQuoteRequestId)
                .subscribe({ response ->
                    if (response.error == 1 || (response.quote_request.quoteRequest.isClosed && response.quote_request.quoteRequest.isArchived)) {
                        mldRequestCloseScreen.value = true
                    } else {
                        val quoteRequest = response.quote_request.quoteRequest
                        val quoteBidList = response.quote_request.quoteBid
                        val formFieldList = response.quote_request.quoteFormSubmissionField
                                ?: emptyList()
                        val quoteCategory = response.quote_request.quoteCategory
                        this.quoteRequest.onNext(quoteRequest)
                        this.quoteBidList.onNext(quoteBidList)
                        this.quoteFormFieldList.onNext(formFieldList)
                        this.quoteCategory.onNext(quoteCategory)
                        // If no bid in the list has mQuoteBidId, nothing below runs: the bid
                        // subject, the messages and the redirect all stay as they were.
                        val quoteBid = quoteBidList.firstOrNull { it.id == mQuoteBidId }
                        quoteBid?.let { it ->

                            isAgreeToContactEvent.value = it.isAgreeToContact()
                            // The whole bid list is scanned, not just this chat's bid. For
                            // example, if the current bid A has no hired_on and bid B with
                            // business "X" does, the name becomes "X".
                            hiredBusinessName = (quoteBidList.firstOrNull { it.hired_on != null }?.quoteService?.business_name ?: "")
                            this.quoteBid.onNext(it)
                            val quoteService = it.quoteService
                            // Messages load only when the matched bid has a quoteService. A bid
                            // without one sets the bid subject and the contact flag, but nothing
                            // more.
                            quoteService?.let { service ->
                                this.quoteService.onNext(service)
                                serviceInfoEvent.value = AppBarServiceInfo(
                                        service.attachment?.amazon_s3_original_url ?: "",
                                        service.business_name,
                                        service.getAvgRating(),
                                        service.ratingStringConvertFloat(service.getAvgRating()),
                                        service.feedback_count.toString(),
                                        service.hired_count ?: "0"
                                )
                                // quoteBid and quoteRequest are emitted above before this call,
                                // and fetchConversation asserts both with !!.
                                loadMessage()
                                // handleAction runs right after loadMessage starts the fetch,
                                // without waiting for its result.
                                handleAction(redirectAction)
                            }
                        }
                    }
                }, { e -> e.printStackTrace() })
        subscriptions.add(single)
    }

    /**
     * "hired" and "action_rating" open the rating flow. Any other value is ignored, but it is
     * still cleared.
     */
    private fun handleAction(action: String) {
        when (action) {
            "hired", "action_rating" -> ratingClicked()
        }
        redirectAction = ""
    }

    /**
     * Fire-and-forget call; the result is ignored and errors are only printed. The Int overload
     * below behaves the same way.
     */
    fun markRead(id: String) {
        subscriptions.add(repository.markRead(id)
                .subscribe({}, { e -> e.printStackTrace() }))
    }

    fun markRead(id: Int) {
        subscriptions.add(repository.markRead(id)
                .subscribe({}, { e -> e.printStackTrace() }))
    }

    /**
     * loadingEvent is set to false again in fetchConversation's doFinally, whether the fetch
     * succeeds or fails.
     */
    private fun loadMessage() {
        loadingEvent.value = true
        fetchConversation()
    }

    private fun fetchConversation() {
        // The list is cleared before rebuilding, so repeated refreshes do not duplicate URLs. Any
        // images posted since the last load are dropped here and re-added from the response.
        photoMessageList.clear()

        val fetchConversation = repository.conversation(mQuoteBidId)
                .map { response ->
                    response.filter { it.user.id == sharedPreferenceManager.getUserId() }
                            .map {
                                val parseUrlFileExtension = it.messageContent.message.parseUrlFileExtension()
                                // Only messages whose text parses to an image extension are
                                // recorded for the photo viewer.
                                if (parseUrlFileExtension != null && parseUrlFileExtension.isImage) {
                                    photoMessageList.add(Pair(it.messageContent.message, ""))
                                }
                                ConversationMessage(it, quoteBid.value!!)
                            }
                }

        // The zip emits only after both the activities and the payment status arrive.
        // mQuoteBidId.toInt throws NumberFormatException if the id is not numeric.
        val fetchQuoteActivities = Singles.zip(
                repository.quoteActivities(mQuoteBidId.toInt()),
                safePayRepository.paymentStatus(mQuoteBidId)
        ) { response, paymentStatusResponse ->
            safePayStatus.onNext(paymentStatusResponse.is_pay_on == "1")
            mldIs48HoursRefunded.value = response.firstOrNull { it.type_id == "43" } != null
            response.map {
                // Each activity gets its display text, the current bid and request, and the
                // payment status data. Activities with type_id "22" are then dropped.
                ActivityMessage(it, activityMessageText(it, quoteBid.value!!),
                        quoteBid.value!!, quoteRequest.value!!, data = paymentStatusResponse.data)
            }
                    .filter { it.activity?.type_id != "22" }
        }

        // An empty category id is passed when the request is not loaded.
        val quickReplies = repository.quickReply(getCategoryId())

        // If any of the three sources fails, the error is printed and oldMessages emits nothing,
        // while doFinally still clears loading.
        val combine = Singles.zip(fetchConversation, fetchQuoteActivities, quickReplies)
        { messages, quoteActivities, quickReplies ->
            combineMessage(messages, quoteActivities, quickReplies)
        }

        subscriptions.add(combine
                .doFinally { loadingEvent.value = false }
                .subscribe({ messages -> oldMessages.onNext(messages) }, { e -> e.printStackTrace() })
        )
    }

    /**
     * Toggles the panel using the subject's current value.
     */
    fun attachmentClicked() {
        if (showAttachmentPanel.value == false) {
            showAttachmentPanel.onNext(true)
        } else {
            showAttachmentPanel.onNext(false)
        }
    }

    fun dismissAttachmentPanel() {
        showAttachmentPanel.onNext(false)
    }

    /**
     * The payee falls back to an empty string when no service has been loaded.
     */
    fun paymentRecordListClicked() {
        toPaymentRecordListEvent.value = RecordListCreator.Builder()
                .setQuoteBidId(mQuoteBidId)
                .setCategoryName(getCategoryName())
                .setPayee(quoteService.value?.business_name ?: "")
                .build()
    }

    /**
     * Only an action that maps to PaymentAction.Payment navigates. Cancel and edit actions are
     * ignored here, unlike in paymentActionClicked.
     */
    fun requestPaymentActionClicked(payment: Payment?, action: String?) {
        if (payment == null || action == null) {
            return
        }
        if (action.getPaymentAction() == PaymentAction.Payment) {
            toSafePayPageEvent.value = PaymentCreator.Builder()
                    .setQuoteBidId(mQuoteBidId)
                    .setPaymentId(payment.id)
                    .setPayee(quoteService.value?.business_name ?: "")
                    .setAmount(payment.amount)
                    .setTitle(payment.title)
                    .setNote(payment.note)
                    .build()
        }
    }

    /**
     * A confirmation pair is posted only when both the pop-up title and the message are non-empty.
     * Otherwise the same pair goes straight to paymentActionClicked.
     */
    fun paymentCardButtonClicked(payment: Payment?, action: Action?) {
        if (payment == null || action == null) {
            return
        }
        val paymentAction = Pair(payment, action)
        if (action.pop_up_title.isNotEmpty() && action.pop_up_message.isNotEmpty()) {
            paymentActionDialogEvent.value = paymentAction
        } else {
            paymentActionClicked(paymentAction)
        }
    }

    /**
     * Dispatches on action.action mapped through getPaymentAction. Any other mapped value does
     * nothing.
     */
    fun paymentActionClicked(pair: Pair<Payment, Action>) {
        val payment = pair.first
        val action = pair.second
        when (action.action.getPaymentAction()) {
            PaymentAction.Payment -> {
                toSafePayPageEvent.value = PaymentCreator.Builder()
                        .setQuoteBidId(mQuoteBidId)
                        .setPaymentId(payment.id)
                        .setPayee(quoteService.value?.business_name ?: "")
                        .setAmount(payment.amount)
                        .setTitle(payment.title)
                        .setNote(payment.note)
                        .build()
            }
            PaymentAction.CancelRefund -> {
                cancelRefund(payment.id)
            }
            PaymentAction.EditRefundInfo -> {
                editRefundInfo(payment)
            }
            else -> {}
        }
    }

    /**
     * A null record is ignored.
     */
    fun paymentRecordClicked(data: PaymentData?) {
        if (data == null) {
            return
        }
        toPaymentRecordEvent.value = RecordCreator.Builder()
                .setQuoteBidId(mQuoteBidId)
                .setCategoryName(getCategoryName())
                .setPayee(quoteService.value?.business_name ?: "")
                .setPaymentData(data)
                .build()
    }

    /**
     * On error 0, the whole message list reloads. paymentResultEvent receives the server's error
     * code either way, or -1 when the call itself throws.
     */
    private fun cancelRefund(paymentId: String) {
        subscriptions.add(safePayRepository.cancelRefund(paymentId)
                .subscribe({ response ->
                    if (response.error == 0) {
                        loadMessage()
                    }
                    paymentResultEvent.value = response.error
                }, { e ->
                    e.printStackTrace()
                    paymentResultEvent.value = -1
                }))
    }

    /**
     * Null refund fields are passed as empty strings.
     */
    private fun editRefundInfo(payment: Payment) {
        toEditRefundInfoEvent.value = RefundInfoCreator.Builder()
                .setPaymentId(payment.id)
                .setBankCode(payment.refund_bank_code ?: "")
                .setBankAccount(payment.refund_bank_account ?: "")
                .setPassbook(payment.refund_file ?: "")
                .build()
    }

    /**
     * Checks run in order. Only an explicit false for the contact flag yields CONTACT_FIRST, so a
     * null value before refresh falls through. Then an empty hiredBusinessName allows hiring, and
     * any name, even one from another bid, yields HIRED.
     */
    fun hireClicked() {
        val status = when {
            isAgreeToContactEvent.value == false -> HireProStatus.CONTACT_FIRST
            hiredBusinessName.isEmpty() -> HireProStatus.ALLOW_TO_HIRE
            else -> HireProStatus.HIRED
        }
        // requireQuoteRequest and requireQuoteBid throw if refresh has not yet emitted them.
        toHireEvent.value = HireCreator.Builder()
                .setQuoteRequest(requireQuoteRequest())
                .setQuoteBid(requireQuoteBid())
                .setHireStatus(status)
                .setBusinessName(hiredBusinessName)
                .build()
    }

    /**
     * A null name becomes an empty string. The refresh that follows sets hiredBusinessName again
     * from the bid list once a matching bid is found.
     */
    fun hireResult(businessName: String?) {
        hiredBusinessName = businessName ?: ""
        refresh()
    }

    /**
     * Posts the current contact flag, which is null before the first refresh.
     */
    fun callPhoneClicked() {
        showDialEvent.value = isAgreeToContactEvent.value
    }

    /**
     * Unlike hireClicked, this checks hired_on on this chat's bid only. For example, with contact
     * agreed and hired_on empty, skipHire false gives ASK_HIRE, and skipHire true gives
     * ALLOW_TO_RATING.
     */
    fun ratingClicked(skipHire: Boolean = false) {
        val ratingProStatus = when {
            isAgreeToContactEvent.value == false -> RatingProStatus.CONTACT_FIRST
            quoteBid.value?.hired_on.isNullOrEmpty() && !skipHire -> RatingProStatus.ASK_HIRE
            else -> RatingProStatus.ALLOW_TO_RATING
        }
        toRatingEvent.value = RatingCreator.Builder()
                .setQuoteRequest(requireQuoteRequest())
                .setQuoteBid(requireQuoteBid())
                .setFrom(UpdateStatusFrom.CHAT_ROOM)
                .setRatingStatus(ratingProStatus)
                .build()
    }

    /**
     * getQuoteFormFieldList asserts non-null, so this throws before the first successful refresh.
     */
    fun myRequestClicked() {
        toMyRequestEvent.value = MyRequestCreator.Builder()
                .setCategoryName(getCategoryName())
                .setRequestTime(getRequestTime())
                .setRequestFormField(getQuoteFormFieldList())
                .build()
    }

    /**
     * Posts null when the bid is not loaded or has no reserve list.
     */
    fun reserveTimeClicked() {
        toReserveTimeEvent.value = quoteBid.value?.reserve
    }

    /**
     * The list is reversed before lookup. For example, [a, b, c] becomes [c, b, a], and url b gets
     * position 1. A url not in the list gets position -1.
     */
    fun photoClicked(url: String) {
        val reverseList = photoMessageList.reversed()
        val position = reverseList.indexOf(Pair(url, ""))
        toPhotoViewEvent.value = PhotoViewCreator.Builder()
                .setUrlAndDescriptionPairList(reverseList)
                .setCurrentPosition(position)
                .setViewOnly(false)
                .build()
    }

    /**
     * Full address only when the contact flag is exactly true; false or null gives the brief one.
     */
    fun profileClicked() {
        toProfilePageEvent.value = ProfileCreator.Builder()
                .setServiceId(getServiceId())
                .setCategoryId(getCategoryId())
                .setCategoryName(getCategoryName())
                .setSlug(getSlug())
                .setServiceStatisticsType(ProStatisticsType.QUOTE_AND_HIRED)
                .setProAddressType(if (isAgreeToContactEvent.value == true) ProAddress.FULL else ProAddress.BRIEF)
                .setAction(ProfileNextButton.CHAT)
                .setQuoteBid(requireQuoteBid())
                .build()
    }

    fun updateStatusClicked() {
        toUpdateStatusEvent.value = UpdateStatusCreator.Builder()
                .setQuoteRequest(requireQuoteRequest())
                .setQuoteBidList(getQuoteBidList())
                .setFrom(UpdateStatusFrom.CHAT_ROOM)
                .build()
    }

    /**
     * Uses the raw ids from create, so it works before refresh.
     */
    fun reportClicked() {
        toReportEvent.value = ReportCreator.Builder()
                .setRequestId(mQuoteRequestId)
                .setBidId(mQuoteBidId)
                .build()
    }

    /**
     * When no payment status has arrived yet, safe pay counts as off and the invite page opens.
     */
    fun safePayClicked() {
        val status = safePayStatus.value ?: false
        if (status) {
            toSafePayPageEvent.value = PaymentCreator.Builder()
                    .setQuoteBidId(mQuoteBidId)
                    .setPayee(quoteService.value?.business_name ?: "")
                    .build()
        } else {
            toInviteProPageEvent.value = true
        }
    }

    /**
     * Merges two lists: conversation messages are read forward from index 0, and activities
     * backward from the last index. At each step the later createdAt is taken first. The result is
     * newest first, provided the conversation list is newest first and the activity list is oldest
     * first. For example, conversation [10, 5] and activities [3, 8] give [10, 8, 5, 3].
     */
    private fun combineMessage(conversationMsg: List<ConversationMessage>,
                               activityMsg: List<ActivityMessage>,
                               quickReplies: IndexListResponse): List<IMessage> {
        val iMessage: MutableList<IMessage> = mutableListOf()
        var i = 0
        var j = activityMsg.size - 1
        // The quick reply card depends on these two checks: any conversation message with
        // is_sender "1", and any type "50" activity whose param2 is the GET_PHONE reason.
        val containsSenderMessage = conversationMsg.any { it.message.message.is_sender == "1" }
        val containsGetPhoneActivity = activityMsg.any { it.activity?.type_id == "50" && it.activity?.param2 == ContactReason.GET_PHONE.reason }
        val phoneNumber = quoteBid.value?.quoteService?.getPhoneNumber(false)
        if (phoneNumber.isNullOrEmpty()) {
            // When the pro has no phone number, the quick reply with chatCanMessage id "3" is
            // removed from the response list passed in.
            quickReplies.firstOrNull { it.chatCanMessage.id == "3" }?.let { quickReplies.remove(it) }
        }

        // add initial quick reply msg
        if (!containsSenderMessage && !containsGetPhoneActivity) {
            // The card has no activity and no text, carries the quick replies, and is added before
            // every merged message.
            iMessage.add(ActivityMessage(
                    null,
                    null,
                    quoteBid.value!!,
                    quoteRequest.value!!,
                    quickReplies))
        }

        // If any type "35" activity has param1 "hire", every other type "35" activity has its
        // messageText replaced with the fixed text below. The map is used only for that side
        // effect.
        activityMsg.firstOrNull { it.activity?.type_id == "35" && it.activity?.param1 == "hire" }?.let {
            activityMsg.filter { it.activity?.type_id == "35" && it.activity?.param1 != "hire" }
                    .map { it.messageText = "\u5c08\u5bb6\u6a19\u8a18\u5df2\u63a5\u6848" }
        }

        while (i < conversationMsg.size || j >= 0) {
            // Messages with empty text are skipped on both sides; an empty conversation message is
            // checked before an empty activity.
            if (i < conversationMsg.size && conversationMsg[i].text.isEmpty()) {
                i++
            }else if (j >= 0 && activityMsg[j].text.isEmpty()) {
                j--
            }else {
                val conversation = conversationMsg.getOrNull(i)
                val activity = activityMsg.getOrNull(j)
                // Once one side is exhausted, the loop drains the other.
                if (conversation == null) {
                    activity?.let { iMessage.add(it) }
                    j--
                } else if (activity == null) {
                    iMessage.add(conversation)
                    i++
                } else if (conversation.createdAt.after(activity.createdAt) || conversation.createdAt == activity.createdAt) {
                    // on equal timestamps the conversation message goes first
                    iMessage.add(conversation)
                    i++
                } else {
                    iMessage.add(activity)
                    j--
                }
            }
        }
        return iMessage
    }

    /**
     * Rejects a file only when its extension parses to something that is neither an image nor a
     * file. If parseUrlFileExtension returns null, the comparison with false is false, so the
     * upload goes ahead.
     */
    fun uploadFile(file: File) {
        val fileUri = Uri.fromFile(file)
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
        if (fileExtension != null) {
            val parseUrlFileExtension = fileExtension.parseUrlFileExtension()
            if (parseUrlFileExtension?.isImage == false && parseUrlFileExtension?.isFile == false) {
                errorMessageEvent.value = "\u4e0d\u652f\u63f4\u6b64\u6a94\u6848\u683c\u5f0f"
                return
            }
        }
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        // A null MIME type is passed to MediaType.parse as an empty string.
        val type = MediaType.parse(mimeType ?: "")
        subscriptions.add(repository.uploadFile(
                type,
                file)
                .subscribe({ response ->
                    when {
                        // On failure, the response data is shown as the error text. On success,
                        // the returned data string is sent as a DEFAULT_MESSAGE through
                        // wantToContactProvider.
                        response.error != 0 -> errorMessageEvent.value = response.data
                        else -> wantToContactProvider(ContactReason.DEFAULT_MESSAGE, response.data)
                    }
                }, { e -> e.printStackTrace() })
        )
    }

    /**
     * Posts with both the no-email flag and the no-interest flag set to "1".
     */
    fun noInterest(message: String?) {
        postMessage(message ?: "", "1", "1")
    }

    fun onSendMessage(message: String?, isNotSendEmail: String = "0", isNotInterest: String = "0") {
        postMessage(message ?: "", isNotSendEmail, isNotInterest)
    }

    /**
     * For CALL_ME and DEFAULT_MESSAGE, when contact is already agreed, the note is posted as a
     * plain chat message and no contact request is sent. Every other case calls the contact
     * endpoint, with waitingEvent shown for the length of the call.
     */
    fun wantToContactProvider(contactReason: ContactReason, preserveNote: String?) {
        when (contactReason) {
            ContactReason.CALL_ME, ContactReason.DEFAULT_MESSAGE ->
                if (isAgreeToContactEvent.value == true) {
                    postMessage(preserveNote ?: "")
                    return
                }
            else -> {
            }
        }
        waitingEvent.value = true
        subscriptions.add(repository.wantToContactProvider(mQuoteBidId, contactReason.reason, null, preserveNote)
                .doFinally { waitingEvent.value = false }
                .subscribe({ response ->
                    when (response.error) {
                        // On success the screen refreshes, which also updates the contact flag. A
                        // GET_PHONE request additionally opens the dialer.
                        0 -> {
                            if (contactReason == ContactReason.GET_PHONE) {
                                showDialEvent.value = true
                            }
                            refresh()
                        }
                        // Error 17 refreshes without showing anything. Any other code posts the
                        // whole response to the view.
                        17 -> refresh()
                        else -> {
                            errorMessageContactProvider.value = response
                        }
                    }
                }, { e -> e.printStackTrace() }))
    }

    /**
     * The message is shown at once on newMessage, before the server answers, and a failed post is
     * only printed. An image URL goes to the front of photoMessageList, and a successful image
     * post triggers a full refresh.
     */
    fun postMessage(message: String, isNotSendEmail: String = "0", isNotInterest: String = "0") {
        val fileExtension = message.parseUrlFileExtension()
        val isImageMessage = fileExtension?.isImage ?: false
        newMessage.onNext(PostedMessage(message, true))
        if (isImageMessage) {
            photoMessageList.add(0, Pair(message, ""))
        }
        subscriptions.add(repository.postConversation(mQuoteBidId, message, isNotSendEmail, isNotInterest)
                .subscribe({ response ->
                    if (response.error == 0 && isImageMessage) {
                        refresh()
                    }
                }, { e -> e.printStackTrace() })
        )
    }

    /**
     * Each of these getters returns an empty string when its subject has no value yet.
     */
    private fun getServiceId(): String {
        return quoteService.value?.id ?: ""
    }

    private fun getCategoryId(): String {
        return quoteRequest.value?.quote_category_id ?: ""
    }

    fun session(): Session {
        return sessionHolder.session()
    }

    fun getCategoryName(): String {
        return quoteRequest.value?.title ?: ""
    }

    /**
     * Throws NullPointerException until refresh has emitted a request.
     */
    fun requireQuoteRequest(): QuoteRequest {
        return quoteRequest.value!!
    }

    fun getRequestTime(): String {
        return quoteRequest?.value?.created ?: ""

    }

    fun getQuoteBidList(): List<QuoteBid> {
        return quoteBidList.value ?: emptyList()
    }

    /**
     * Throws NullPointerException until refresh has found a bid matching mQuoteBidId.
     */
    fun requireQuoteBid(): QuoteBid {
        return quoteBid.value!!
    }

    fun getSlug(): String {
        return quoteCategory.value?.slug ?: ""
    }

    fun getProPhoneNumber(): String {
        return quoteBid.value?.quoteService?.getPhoneNumber(false) ?: ""
    }

    fun getQuoteFormFieldList(): List<MyRequestsResponseQuoteRequest.FormSubmissionField> {
        // Sorts by display_order parsed as Int. A null order sorts first, and a non-numeric order
        // throws NumberFormatException.
        return quoteFormFieldList.value!!.sortedBy { it.quoteFormField.display_order?.toInt() }
    }

    /**
     * True only when a request is loaded, is not closed, and both hired_count and quote_bid_count
     * are exactly the string "0".
     */
    fun allowRequestUpdateStatus(): Boolean {
        return when (quoteRequest.value) {
            null -> false
            else -> !quoteRequest.value!!.isClosed && quoteRequest.value?.hired_count == "0" && quoteRequest.value?.quote_bid_count == "0"
        }
    }

    /**
     * hide stops callers from pushing values into the subject; the two accessors below do the
     * same.
     */
    fun newMessage(): Observable<IMessage> {
        return newMessage.hide()
    }

    fun oldMessages(): Observable<List<IMessage>> {
        return oldMessages.hide()
    }

    /**
     * A new subscriber gets the current panel state at once, because this is a behavior subject.
     */
    fun showAttachmentPanel(): Observable<Boolean> {
        return showAttachmentPanel.hide()
    }

    /**
     * Asserts that the bid is loaded. A null or empty provider_last_read_on gives null; otherwise
     * the value is parsed by StringUtils.
     */
    fun providerLastReadTime(): Date? {
        val lastReadTime = quoteBid.value!!.provider_last_read_on ?: ""
        return if (lastReadTime.isNotEmpty()) {
            StringUtils.parseYyyyMmDdHHMmSs(lastReadTime)
        } else {
            null
        }
    }

}

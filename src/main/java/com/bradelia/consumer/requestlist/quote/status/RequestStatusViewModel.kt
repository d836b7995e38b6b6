/*
 * Backs the request-status screens: hiring a pro, rating them, picking feeling tags, sending
 * feedback, filling in a budget survey and closing a request. RequestUpdateManager holds the state
 * of the current flow and exposes streams, which the init block copies into LiveData for the
 * views. Network calls go through the repository, and their results come back as one-shot LiveData
 * events. A flow entry (requestUpdateFlow, ratingFlow or requestCancelFlow) must run first,
 * because the later calls read the manager state it sets up.
 */
package com.bradelia.consumer.requestlist.quote.status

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.requestlist.quote.IQuoteBidRepository
import com.bradelia.consumer.requestlist.quote.datamodel.RatingCreator
import com.bradelia.consumer.requestlist.quote.datamodel.RatingProStatus
import com.bradelia.consumer.requestlist.quote.datamodel.UpdateStatusCreator
import com.sydetec.pro_app.lib.model.quote_bids.ConsumerSurveyRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import com.sydetec.pro_app.lib.model.quote_services.QuoteFeedback

import timber.log.Timber

class RequestStatusViewModel(
        val repository: IQuoteBidRepository,
        val requestUpdateManager: RequestUpdateManager)
    : BaseViewModel() {

    /**
     * Close reason that closeRequest sends after a successful close; it is set by editCloseReason.
     */
    var reason = ""
    var isOtherReason = false
    /**
     * Set by selectedQuoteBid; makeHired force-unwraps it, so it must be selected before hiring.
     */
    var currentQuoteBid: QuoteBid? = null

    val proAvatarEvent:MutableLiveData<String> = MutableLiveData<String>()
    val proNameEvent:MutableLiveData<String> = MutableLiveData<String>()
    val requestCategoryNameEvent:MutableLiveData<String> = MutableLiveData<String>()
    val quoteBidRecordEvent:MutableLiveData<QuoteFeedback> = MutableLiveData<QuoteFeedback>()
    /**
     * Starts at 0 so the rating bar shows no stars until a bid record arrives.
     */
    val currentRatingEvent:MutableLiveData<Float> = MutableLiveData<Float>(0f)
    val ratingFeelingTagsEvent:MutableLiveData<List<String>> = MutableLiveData<List<String>>()
    val currentFeelingEvent:MutableLiveData<Set<String>> = MutableLiveData<Set<String>>(emptySet())
    val surveyRecordEvent: MutableLiveData<ConsumerSurveyRequest> = MutableLiveData<ConsumerSurveyRequest>()
    val notAllowedToHiredEvent:MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val toRatingPageEvent:MutableLiveData<RatingCreator> = MutableLiveData<RatingCreator>()
    val toSurveyBudgetPageEvent:MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val toFinishPageEvent:MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val responseMessageEvent:MutableLiveData<String> = MutableLiveData<String>()
    val toEditReasonPageEvent:MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val closeRequestSuccessEvent:MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val closeRequestErrorEvent:MutableLiveData<String> = MutableLiveData<String>()
    val nextStepEvent:MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Each subscription copies one manager stream into its LiveData; LiveData.setValue works only
     * on the main thread, so these streams must emit there.
     */
    init {
        subscriptions.add(requestUpdateManager.getProAvatar().subscribe{
            proAvatarEvent.value = it
        })
        subscriptions.add(requestUpdateManager.getProName().subscribe{
            proNameEvent.value = it
        })
        subscriptions.add(requestUpdateManager.getCategoryName().subscribe{
            requestCategoryNameEvent.value = it
        })
        subscriptions.add(requestUpdateManager.quoteBidRecord().subscribe{
            quoteBidRecordEvent.value = it.orNull()
            // The rating comes from the record's is_satisfied text, for example "4" becomes 4.0f;
            // with no record it falls back to "0", and text that is not a number makes toFloat
            // throw.
            currentRatingEvent.value = (it.orNull()?.is_satisfied ?: "0").toFloat()
        })
        subscriptions.add(requestUpdateManager.ratingFeelingTags().subscribe{
            ratingFeelingTagsEvent.value = it
        })
        subscriptions.add(requestUpdateManager.makeFeeling().subscribe{
            currentFeelingEvent.value = it
        })
        subscriptions.add(requestUpdateManager.surveyRecord().subscribe{
            surveyRecordEvent.value = it
        })
    }

    fun getCategoryName(): String{
        return requestUpdateManager.getQuoteRequest().title ?: ""
    }

    fun getAlreadyQuoteBidList(): List<QuoteBid>{
        return requestUpdateManager.getAlreadyQuoteBidList()
    }

    /**
     * The manager gets the request and bids before startFrom records where the flow began.
     */
    fun requestUpdateFlow(updateStatus:UpdateStatusCreator){
        requestUpdateManager.requestUpdateFlow(updateStatus.quoteRequest, updateStatus.quoteBidList)
        requestUpdateManager.startFrom(updateStatus.from)
    }

    /**
     * Loads the bid record and the feeling tags, whose streams feed the init subscriptions, before
     * recording the start point.
     */
    fun ratingFlow(rating:RatingCreator){
        requestUpdateManager.ratingFlow(rating.quoteRequest, rating.quoteBid)
        requestUpdateManager.getQuoteBidRecord(rating.quoteBid.id)
        requestUpdateManager.getFeelingTags("")
        requestUpdateManager.startFrom(rating.from)
    }

    fun requestCancelFlow(quoteRequest: QuoteRequest){
        requestUpdateManager.requestCancelFlow(quoteRequest)
    }

    fun selectedQuoteBid(quoteBid: QuoteBid){
        currentQuoteBid = quoteBid
        nextStepEvent.value = true
    }

    /**
     * The bid is handed to the manager first, because goToRating reads it back through
     * currentQuoteBid() after the call succeeds.
     */
    fun makeHired(){
        requestUpdateManager.makeQuoteBid(currentQuoteBid!!)
        val hired = currentQuoteBid!!.id
        Timber.d("[UpdateRequestStatus]hired = $hired")
        // waitingEvent shows a busy state, and doFinally clears it on both success and error.
        waitingEvent.value = true
        subscriptions.add(repository.hiredPro(hired)
                .doFinally { waitingEvent.value = false }
                .subscribe({
                    when {
                        // error 18: this pro can't be hired
                        it.error == 18 -> notAllowedToHiredEvent.value = true
                        // Error 0 means the hire went through, so the rating page opens and the
                        // server message is shown.
                        it.error == 0 -> {
                            goToRating()
                            responseMessageEvent.value = it.message
                        }
                        else -> responseMessageEvent.value = it.message
                    }

                }, {
                    it.printStackTrace()
                    responseMessageEvent.value = it.message ?: ""
                })
        )
    }

    /**
     * Builds the rating screen's input entirely from manager state, with rating marked as allowed.
     */
    private fun goToRating(){
        val rating = RatingCreator.Builder()
                .setQuoteRequest(requestUpdateManager.getQuoteRequest())
                .setQuoteBid(requestUpdateManager.currentQuoteBid())
                .setFrom(requestUpdateManager.from)
                .setRatingStatus(RatingProStatus.ALLOW_TO_RATING)
        toRatingPageEvent.value = rating.build()
    }

    fun ratingClicked(rating:Float){
        currentRatingEvent.value = rating
    }

    fun makeRating(rating:Int, ratingText:String){
        requestUpdateManager.makeRating(rating, ratingText)
    }

    fun makeFeeling(tag:String){
        // Mutates the manager's own tag set in place and then hands it back, so the value held
        // there must be a mutable, non-null set.
        val set = requestUpdateManager.makeFeeling.value!! as MutableSet<String>
        // Example: with {a, b, c} selected, tapping d changes nothing because count is 3, while
        // tapping b leaves {a, c}.
        val count = set.size
        // toggles the tag; at most 3 tags can be selected
        if(set.contains(tag)){
            set.remove(tag)
            requestUpdateManager.makeFeeling(set)
        }else if(count < 3){
            set.add(tag)
            requestUpdateManager.makeFeeling(set)
        }
        // Published even when nothing changed, so the view redraws its chip state after a rejected
        // fourth tap.
        currentFeelingEvent.value = set
    }

    /**
     * The feedback is stored first so that makeFeedback.value is set when it is read below; the
     * bid and the rating must already be held by the manager.
     */
    fun makeFeedback(feedback:String){
        requestUpdateManager.makeFeedback(feedback)
        val quoteBidId = requestUpdateManager.quoteBid.value!!.id
        // The first element of the stored rating pair is sent as whole-number text.
        val reviews = requestUpdateManager.makeRating.value!!.first.toInt().toString()
        val tags = requestUpdateManager.makeFeeling.value!!.toList()
        val message = requestUpdateManager.makeFeedback.value!!
        Timber.d("[UpdateRequestStatus]update reviews = $quoteBidId, $reviews, $tags, $message")
        subscriptions.add(repository.quoteReview(quoteBidId, reviews, message, tags)
                .subscribe({
                    // Moves on to the survey page only when the server returns error 0; the
                    // message is shown either way.
                    toSurveyBudgetPageEvent.value = it.error == 0
                    responseMessageEvent.value = it.message
                }, {
                    it.printStackTrace()
                    responseMessageEvent.value = it.message ?: ""
                })
        )
    }

    fun getSurveyRecord(quoteBid: QuoteBid){
        val quoteBidId = quoteBid.id
        requestUpdateManager.getSurveyRecord(quoteBidId)
    }

    /**
     * Stores the budget for makeSurveyComment to read later.
     */
    fun makeSurveyBudget(newPrice:String, newUnit:String){
        requestUpdateManager.makeSurveyBudget(newPrice, newUnit)
    }

    /**
     * Depends on makeSurveyBudget having stored the total pay and unit; a null survey or a null
     * field throws at the force-unwraps.
     */
    fun makeSurveyComment(newComment:String){
        requestUpdateManager.makeSurveyComment(newComment)
        val quoteBidId = requestUpdateManager.quoteBid.value!!.id
        val totalPay = requestUpdateManager.makeSurvey.value!!.total_pay!!
        val unit = requestUpdateManager.makeSurvey.value!!.unit!!
        val comment = requestUpdateManager.makeSurvey.value!!.comment!!
        Timber.d("[UpdateRequestStatus]update Survey = $quoteBidId, $totalPay, $unit, $comment")
        subscriptions.add(repository.addSurvey(quoteBidId, totalPay, unit, comment)
                .subscribe({
                    // Opens the finish page only on error 0.
                    toFinishPageEvent.value = it.error == 0
                    responseMessageEvent.value = it.message
                }, {
                    it.printStackTrace()
                    responseMessageEvent.value = it.message ?: ""
                })
        )
    }

    fun editCloseReason(reason:String, isOtherReason:Boolean){
        this.reason = reason
        this.isOtherReason = isOtherReason
        // The next step is enabled only when a reason is set; an empty reason disables it.
        nextStepEvent.value = reason.isNotEmpty()
    }

    /**
     * For the "other" choice the preset text is dropped and the user goes to the edit page, whose
     * text is set through editCloseReason later.
     */
    fun closeRequestNext(){
        if(isOtherReason){
            reason = ""
            toEditReasonPageEvent.value = true
        }else{
            closeRequest()
        }
    }

    private fun closeRequest(){
        // A request with no id is sent as an empty id.
        val requestId = requestUpdateManager.getQuoteRequest().id ?: ""
        // The reason is posted only after the close call returns error 0; any other code throws,
        // so the error branch shows "Close request fail".
        subscriptions.add(repository.closeRequest(requestId)
                .flatMap { closeResult ->
                    if (closeResult.error == 0)
                        repository.closeRequestReason(requestId, reason)
                    else
                        throw Throwable("Close request fail")
                }
                .subscribe({
                    closeRequestSuccessEvent.value = it.error == 0
                    // Clears the error text on success, so a message left from an earlier try does
                    // not remain.
                    closeRequestErrorEvent.value = if(it.error != 0) it.message else ""
                }, {
                    it.printStackTrace()
                    closeRequestErrorEvent.value = it.message
                })
        )
    }

}

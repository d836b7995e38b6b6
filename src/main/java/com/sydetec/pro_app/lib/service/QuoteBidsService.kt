/*
 * Wraps the QuoteBidsApi Retrofit endpoints for quote bids, work lists and consumer interactions,
 * and passes every call's RxJava Single through applyRequestProcess from the RequestProcessService
 * base. Most methods forward an id, sometimes with a request model built from plain arguments.
 * List queries go through a curried builder instead: each public list lambda fixes a numeric
 * filter ID, and generalQuoteList turns booleans, lists and strings into the string filter
 * parameters the endpoint takes. The only state is the api proxy, which is created once at
 * construction and shared by all calls, so there is no required call order.
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.api.QuoteBidsApi
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.CommonStatusResponse
import com.sydetec.pro_app.lib.model.MyBidsResponse
import com.sydetec.pro_app.lib.model.QuoteViewResponse
import com.sydetec.pro_app.lib.model.quote_bids.AcceptNarrowMatchResponse
import com.sydetec.pro_app.lib.model.quote_bids.AvailableTimeRequest
import com.sydetec.pro_app.lib.model.quote_bids.AvailableTimesResponse
import com.sydetec.pro_app.lib.model.quote_bids.BuildQuoteRequest
import com.sydetec.pro_app.lib.model.quote_bids.BuildQuoteResponse
import com.sydetec.pro_app.lib.model.quote_bids.CaseMatchResponse
import com.sydetec.pro_app.lib.model.quote_bids.ConsumerInviteRequest
import com.sydetec.pro_app.lib.model.quote_bids.ConsumerSurveyRequest
import com.sydetec.pro_app.lib.model.quote_bids.ConsumerSurveyResponse
import com.sydetec.pro_app.lib.model.quote_bids.DeleteDeadlineNewResponse
import com.sydetec.pro_app.lib.model.quote_bids.InviteProRequest
import com.sydetec.pro_app.lib.model.quote_bids.InviteProResponse
import com.sydetec.pro_app.lib.model.quote_bids.MarkFavoriteRequest
import com.sydetec.pro_app.lib.model.quote_bids.PreviewQuoteFeeResponse
import com.sydetec.pro_app.lib.model.quote_bids.PrimeRequest
import com.sydetec.pro_app.lib.model.quote_bids.RequestReviewRequest
import com.sydetec.pro_app.lib.model.quote_bids.ReviewsQuoteRequest
import com.sydetec.pro_app.lib.model.quote_bids.StartDialRequest
import com.sydetec.pro_app.lib.model.quote_bids.SwitchToManualQuoteResponse
import com.sydetec.pro_app.lib.model.quote_bids.UnreadCountResponse
import com.sydetec.pro_app.lib.model.quote_bids.WorkRequirementResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponse

import io.reactivex.Single

import retrofit2.Retrofit

class QuoteBidsService(private val retrofit: Retrofit): RequestProcessService() {
    /**
     * Created from the injected Retrofit instance during construction, so every method below
     * reuses the same proxy.
     */
    private var api = retrofit.create(QuoteBidsApi::class.java)
    fun markHired(id:String): Single<CommonSimpleResponse> = api.markHired(id).compose(applyRequestProcess())

    fun proMarkHired(id:String): Single<CommonSimpleResponse> = api.markProHired(id).compose(applyRequestProcess())
    fun markArchived(id:String): Single<CommonSimpleResponse> = api.markArchive(id).compose(applyRequestProcess())
    fun markUnArchived(id:String): Single<CommonSimpleResponse> = api.markUnArchive(id).compose(applyRequestProcess())
    /**
     * The same endpoint both sets and clears the mark: true sends the tag "favorite", and false
     * sends an empty tag string.
     */
    fun markFavorite(id:String, mark:Boolean): Single<CommonSimpleResponse>
            = api.markFavorite(id, MarkFavoriteRequest(if (mark) "favorite" else "")).compose(applyRequestProcess())
    fun markNotInterest(id:String): Single<CommonStatusResponse> = api.markNotInterest(id).compose(applyRequestProcess())
    fun markRead(id:String): Single<CommonStatusResponse> = api.markRead(id).compose(applyRequestProcess())
    fun markReviews(id:String, rating:String, feedback:String, tag: List<String>): Single<CommonSimpleResponse> = api.markReviews(id, ReviewsQuoteRequest(rating, feedback, tag)).compose(applyRequestProcess())
    fun providerRequestReview(id:String, message: String): Single<CommonSimpleResponse> = api.providerRequestReview(id, RequestReviewRequest(message)).compose(applyRequestProcess())
    fun buildQuote(id: String, buildQuoteRequest: BuildQuoteRequest): Single<BuildQuoteResponse> =
        api.buildQuote(id, buildQuoteRequest).compose(applyRequestProcess())
    fun quotedList(page: Int): Single<MyBidsResponse> = api.quotedList(page).compose(applyRequestProcess())
    fun markedList(page: Int): Single<MyBidsResponse> = api.markedList(page).compose(applyRequestProcess())

    fun switchToManualQuote(quoteBidID: String, prime: String?): Single<SwitchToManualQuoteResponse> =
            api.switchToManualQuote(quoteBidID, PrimeRequest(prime)).compose(applyRequestProcess())
    fun quoteBidView(id: String): Single<QuoteViewResponse> = api.quoteBidView(id).compose(applyRequestProcess())
    fun quoteBidRecord(id:String): Single<QuoteServiceQuoteFeedbacksResponse> = api.quoteBidRecord(id).compose(applyRequestProcess())

    /**
     * Encodes each filter as a prefixed string, or as an empty string when it is unset. For
     * example, categories ["3","7"] become "category_ids:[3,7]". Areas are appended with
     * List.toString, so ["100","200"] become "zip_codes:[100, 200]". A discount of "50" yields
     * both the flag "1" and "discount_upper_bound:50", while an empty discount yields "0" and "".
     * An empty serviceId omits the service filter.
     */
    private fun generalQuoteList(
        page: Int, filterID: Int, unread: Boolean, filterCategoryIds: List<String>,
        searchKeyword: String, filterArea: List<String>, has_phone: Boolean,
        discount: String, mark: Boolean, serviceId: String): Single<MyBidsResponse> {
        // Arguments are positional, so their order must match the parameter order of
        // QuoteBidsApi.generalQuoteList; swapping two adjacent string filters would still compile.
        return api
            .generalQuoteList(
                page, filterID.toString(),
                if (unread) "is_provider_readed:0" else "",
                if (filterCategoryIds.isNotEmpty()) "category_ids:"+filterCategoryIds.joinToString(",", "[", "]") else "",
                searchKeyword,
                if (filterArea.isNotEmpty()) "zip_codes:"+filterArea else "",
                if (has_phone) "has_phone:true" else "",
                if (discount.isNotEmpty()) "1" else "0",
                if (mark) "filter_field:provider_tag/filter_value:favorite" else "",
                  if (serviceId != "") "quote_service_id:$serviceId" else "",
                  if (discount.isNotEmpty()) "discount_upper_bound:$discount" else "")
            .compose(applyRequestProcess())
    }

    // Work list for the given page and filter, with only the search keyword set
    private val workListFilter = { page: Int, filterID: Int, searchKeyword: String ->
        curriedGeneralList(page)(filterID)(false)(emptyList<String>())(searchKeyword)(emptyList<String>())(false)("")(false)("") }

    /**
     * Work lists use filter IDs 1 through 7, and search uses 10. Each is a property holding a
     * lambda, so callers invoke it as allWorkList(page), and every filter other than the keyword
     * is cleared.
     */
    val allWorkList = { page: Int -> workListFilter(page, 1, "") }
    val negotiateWorkList = { page: Int -> workListFilter(page, 2, "") }
    val archiveWorkList = { page: Int -> workListFilter(page, 3, "") }
    val newConsumerSourceList = { page: Int -> workListFilter(page, 4, "") }
    val unreadWorkList = { page: Int -> workListFilter(page, 5, "") }
    val markedWorkList = { page: Int -> workListFilter(page, 6, "") }
    val hiredWorkList = { page: Int -> workListFilter(page, 7, "") }
    val searchWorkList = { page: Int, query: String -> workListFilter(page, 10, query) }

    /**
     * Request lists pass every filter through and differ only in their filter ID: 8 here, then 9,
     * 11 and 12 below.
     */
    val allRequestList = { page: Int, unread: Boolean, filterCategoryIds: List<String>, searchKeyword: String, filterArea: List<String>,
                           has_phone: Boolean, discount: String, mark: Boolean, serviceId: String ->
        curriedGeneralList(page)(8)(unread)(filterCategoryIds)(searchKeyword)(filterArea)(has_phone)(discount)(mark)(serviceId) }
    val autoQuoteRequestList = { page: Int, unread: Boolean, filterCategoryIds: List<String>, searchKeyword: String, filterArea: List<String>,
                                 has_phone: Boolean, discount: String, mark: Boolean, serviceId: String ->
        curriedGeneralList(page)(9)(unread)(filterCategoryIds)(searchKeyword)(filterArea)(has_phone)(discount)(mark)(serviceId) }
    val notAutoQuoteRequestList = { page: Int, unread: Boolean, filterCategoryIds: List<String>, searchKeyword: String, filterArea: List<String>,
                                    has_phone: Boolean, discount: String, mark: Boolean, serviceId: String ->
        curriedGeneralList(page)(11)(unread)(filterCategoryIds)(searchKeyword)(filterArea)(has_phone)(discount)(mark)(serviceId) }
    val contactRequestList = { page: Int, unread: Boolean, filterCategoryIds: List<String>, searchKeyword: String, filterArea: List<String>,
                               has_phone: Boolean, discount: String, mark: Boolean, serviceId: String ->
        curriedGeneralList(page)(12)(unread)(filterCategoryIds)(searchKeyword)(filterArea)(has_phone)(discount)(mark)(serviceId) }
    /**
     * Uses filter ID 9, the same as autoQuoteRequestList, but clears every filter except the
     * keyword.
     */
    val searchRequestList = { page: Int, query: String ->
        curriedGeneralList(page)(9)(false)(emptyList<String>())(query)(emptyList<String>())(false)("")(false)("") }

    /**
     * A chain of ten single-argument lambdas that is applied left to right; no request is built
     * until the tenth argument (serviceId) is supplied, and a partial application only returns the
     * next lambda. It is declared after the properties that use it. This works because those
     * lambdas read this property only when invoked, which happens after construction.
     */
    private val curriedGeneralList
            = { page: Int -> { filterID: Int -> { unread: Boolean -> { filterCategoryIds: List<String> ->
        { searchKeyword: String -> { filterArea: List<String> -> { has_phone: Boolean ->
            { discount: String -> { mark: Boolean -> { serviceId:String -> generalQuoteList(page, filterID, unread, filterCategoryIds, searchKeyword, filterArea, has_phone,
                discount, mark, serviceId) }}}}}}}}}}


    /**
     * With no argument, the update parameter is sent as "0".
     */
    fun unreadCount(update: String = "0"): Single<UnreadCountResponse> {
        return api
            .unreadCount(update)
            .compose(applyRequestProcess())
    }

    fun providerReceivePhone(quoteBidID: String): Single<CommonStatusResponse> {
        return api
            .providerReceivePhone(quoteBidID)
            .compose(applyRequestProcess())
    }

    /**
     * Accepting sends status "2" with an empty reason string, and declining sends "3" with the
     * reason prefixed. For example, a reason of "too far" becomes "reason:too far". The prime
     * value is wrapped in PrimeRequest in both cases.
     */
    fun acceptNarrowMatch(quoteBidID: String, accept: Boolean, prime: String?, reason: String? = null): Single<AcceptNarrowMatchResponse> {
        return api
            .acceptNarrowMatch(quoteBidID, if (accept) "2" else "3", if (accept) "" else "reason:$reason", PrimeRequest(prime))
            .compose(applyRequestProcess())
    }

    /**
     * Sends "1" for an auto quote and "0" otherwise, so the fee preview depends on the quoting
     * mode.
     */
    fun previewQuoteFee(quoteBidID: String, isAutoQuote: Boolean): Single<PreviewQuoteFeeResponse> {
        return api
            .previewQuoteFee(quoteBidID, if (isAutoQuote) "1" else "0")
            .compose(applyRequestProcess())
    }

    fun jobCenterCaseMatch(requestId: String, serviceId: String): Single<CaseMatchResponse> {
        return api.jobCenterCaseMatch(requestId, serviceId).compose(applyRequestProcess())
    }

    fun getConsumerSurvey(quoteBidId: String): Single<ConsumerSurveyResponse> {
        return api.getConsumerSurvey(quoteBidId).compose(applyRequestProcess())
    }

    /**
     * Wraps pay, unit and comment in ConsumerSurveyRequest in that order; the argument order must
     * match that model's constructor.
     */
    fun addConsumerSurvey(quoteBidId: String, pay: String, unit: String, comment: String): Single<CommonSimpleResponse> {
        return api.addConsumerSurvey(quoteBidId, ConsumerSurveyRequest(pay, unit, comment)).compose(applyRequestProcess())
    }

    /**
     * The message field of ConsumerInviteRequest is always null here, while the optional date
     * range is passed through as given, with null when omitted.
     */
    fun consumerWantProviderQuote(quoteBidId: String, reason: String, preserveNote: String, beginDate: String? = null, endDate: String? = null): Single<CommonSimpleResponse> {
        return api.consumerWantProviderQuote(quoteBidId, ConsumerInviteRequest(reason, preserveNote, null, beginDate, endDate)).compose(applyRequestProcess())
    }

    /**
     * Uses the same request model as consumerWantProviderQuote but includes a message and leaves
     * the date fields to the model's defaults.
     */
    fun wantToContactProvider(quoteBidId: String, reason: String, preserveNote: String?, message: String?): Single<CommonStatusResponse> {
        return api.wantToContactProvider(quoteBidId, ConsumerInviteRequest(reason, preserveNote, message)).compose(applyRequestProcess())
    }

    fun workRequirement(quoteBidId: String): Single<WorkRequirementResponse> {
        return api.workRequirement(quoteBidId).compose(applyRequestProcess())
    }

    fun deleteDeadlineFromNewRequest(quoteBidId: String): Single<DeleteDeadlineNewResponse> {
        return api.deleteDeadlineFromNewRequest(quoteBidId).compose(applyRequestProcess())
    }

    /**
     * Forwards a prebuilt StartDialRequest unchanged; the caller fills in its fields.
     */
    fun startDial(quoteBidId: String, request: StartDialRequest): Single<CommonSimpleResponse> {
        return api.startDial(quoteBidId, request).compose(applyRequestProcess())
    }

    fun getAvailableTimes(quoteBidId: String): Single<AvailableTimesResponse> {
        return api.getAvailableTimes(quoteBidId).compose(applyRequestProcess())
    }

    /**
     * Pairs with getAvailableTimes and cancelAvailable, which use the same quote bid id to read,
     * set and clear availability.
     */
    fun setAvailableTime(quoteBidId: String, request: AvailableTimeRequest): Single<CommonSimpleResponse> {
        return api.setAvailableTime(quoteBidId, request).compose(applyRequestProcess())
    }

    fun cancelAvailable(quoteBidId: String): Single<CommonSimpleResponse> {
        return api.cancelAvailable(quoteBidId).compose(applyRequestProcess())
    }

    /**
     * Unlike the other methods, this one addresses the request and the service by Int ids rather
     * than by a quote bid id string.
     */
    fun invitePro(quoteRequestId: Int, quoteServiceId: Int, request: InviteProRequest): Single<InviteProResponse> {
        return api.invitePro(quoteRequestId, quoteServiceId, request).compose(applyRequestProcess())
    }

}

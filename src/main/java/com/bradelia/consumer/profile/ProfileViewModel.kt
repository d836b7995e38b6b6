/*
 * Loads a service provider's profile and turns user taps into navigation and request events. Three
 * repository calls feed four PublishSubjects: service details, feedback, recommendations and FAQs.
 * A zip combines them into one ProfileCombinedData, which is posted to profileDataEvent. The zip
 * pairs emissions by position, so every load has to push exactly one item into each of the four
 * subjects, or later loads would pair with stale items. create must run before any other method,
 * because the zip lambda and every builder read the lateinit creator.
 */
package com.bradelia.consumer.profile

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.ISharedPreferenceManager
import com.bradelia.consumer.common.photo_view.PhotoViewCreator
import com.bradelia.consumer.common.photo_view.VideoAndPhotoViewCreator
import com.bradelia.consumer.request.model.StartRequestCreator
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.QuoteServiceMedia
import com.sydetec.pro_app.lib.model.quote_categories.PricingInfo
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.model.quote_services.QuoteFeedback
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFaqAnswersResponseFaqItem
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponseItem
import com.sydetec.pro_app.lib.model.quote_services.ServiceCertificateResponse

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class ProfileViewModel(val repository: IProfileRepository, val sharedPreference: ISharedPreferenceManager) : BaseViewModel() {


    /**
     * Set by create and replaced by currentCategory; the zip lambda reads its categoryName at the
     * moment the fourth item arrives.
     */
    lateinit var creator: ProfileCreator

    /**
     * PublishSubjects keep no past value, so any item sent before profileCombinedData is
     * subscribed is lost to the zip.
     */
    val quoteService = PublishSubject.create<MyServicesResponseQuoteService>()
    val feedbackList = PublishSubject.create<List<QuoteServiceQuoteFeedbacksResponseItem>>()
    val recommendList = PublishSubject.create<List<QuoteServiceQuoteFeedbacksResponseItem>>()
    val faqList = PublishSubject.create<List<QuoteServiceQuoteFaqAnswersResponseFaqItem>>()

    /**
     * Passed as a string limit to quoteServiceSlug.
     */
    val loadingCount = "20"
    /**
     * Emits only after each of the four subjects has produced its next item; the first
     * quoteService is paired with the first feedback list, and so on.
     */
    var profileCombinedData: Observable<ProfileCombinedData> = Observables
        .zip(quoteService, feedbackList, recommendList, faqList) {quoteService, feedbackList, recommendList, faqList ->
            ProfileCombinedData(creator.categoryName, quoteService, feedbackList, recommendList, faqList)
        }

    val profileDataEvent = MutableLiveData<ProfileCombinedData>()
    val toPhotoViewEvent = MutableLiveData<PhotoViewCreator>()
    val toPhotoAndVideoViewEvent = MutableLiveData<VideoAndPhotoViewCreator>()
    val toStartRequestEvent = MutableLiveData<StartRequestCreator>()
    val toReserveEvent = MutableLiveData<StartRequestCreator>()
    val toReserveForResultEvent = MutableLiveData<StartRequestCreator>()
    val inviteQuoteResultEvent = MutableLiveData<CommonSimpleResponse>()
    val lastActiveEvent = MutableLiveData<ProfileActivity.CombineData>()

    fun create(profileCreator: ProfileCreator) {
        this.creator = profileCreator
        val categoryId = profileCreator.categoryId
        val serviceId = creator.serviceId
        val slug = creator.slug
        val bidId = creator.quoteBid
        Timber.d("Profile Page: serviceId = ${serviceId}, slug=${slug}, categoryId=${categoryId},  categoryName=${creator.categoryName}")


        // The spinner is cleared either when the zip emits or when the slug request ends,
        // whichever comes first.
        waitingEvent.value = true
        // Subscribed before the requests start, so items emitted synchronously by the repository
        // still reach the zip.
        subscriptions.add(profileCombinedData.subscribe {
            profileDataEvent.value = it
            waitingEvent.value = false
        })
        subscriptions.add(repository.quoteServiceSlug(serviceId, categoryId, loadingCount)
            .doFinally { waitingEvent.value = false }
            .subscribe({
                quoteService.onNext(it)

            }, {
                it.printStackTrace()
                // A null value tells observers the profile failed to load; the feedback and FAQ
                // subjects may still emit, leaving items waiting in the zip.
                profileDataEvent.value = null
            })
        )

        subscriptions.add(repository.quoteServiceFeedback(serviceId, categoryId, "20").subscribe({ it ->
            feedbackList.onNext(it.quote_feedbacks?.filter { it.quoteFeedback?.type() == QuoteFeedback.FeedbackType.FEEDBACK } ?: listOf())
            recommendList.onNext(it.quote_feedbacks?.filter { it.quoteFeedback?.type() == QuoteFeedback.FeedbackType.RECOMMEND } ?: listOf())

        }, {
            it.printStackTrace()
        }))
        subscriptions.add(repository.quoteServiceFAQ(serviceId).subscribe({ it ->
            faqList.onNext(it.faq?.filter { it.answer.isNullOrEmpty().not() } ?: listOf())
        }, {
            it.printStackTrace()
        }))

    }

    /**
     * Repeats the three loads from create, using the current creator, without adding a second zip
     * subscription.
     */
    fun reloadData() {
        creator ?: return
        waitingEvent.value = true
        subscriptions.add(repository.quoteServiceSlug(creator.serviceId, creator.categoryId, loadingCount)
            .doFinally { waitingEvent.value = false }
            .subscribe({
                quoteService.onNext(it)

            }, {
                it.printStackTrace()
                profileDataEvent.value = null
            })
        )

        subscriptions.add(repository.quoteServiceFeedback(creator.serviceId, creator.categoryId, "20").subscribe({ it ->
            feedbackList.onNext(it.quote_feedbacks?.filter { it.quoteFeedback?.type() == QuoteFeedback.FeedbackType.FEEDBACK } ?: listOf())
            recommendList.onNext(it.quote_feedbacks?.filter { it.quoteFeedback?.type() == QuoteFeedback.FeedbackType.RECOMMEND } ?: listOf())

        }, {
            it.printStackTrace()
        }))
        subscriptions.add(repository.quoteServiceFAQ(creator.serviceId).subscribe({ it ->
            faqList.onNext(it.faq?.filter { it.answer.isNullOrEmpty().not() } ?: listOf())
        }, {
            it.printStackTrace()
        }))

    }



    // when change category
    fun currentCategory(serviceId: String, categoryId: String, slug: String) {
        // Fetches service and feedback together and leaves out the FAQ request; the last FAQ list
        // is re-sent below so the zip still gets four items.
        subscriptions.add(Singles.zip(
            repository.quoteServiceSlug(serviceId, categoryId, loadingCount),
            repository.quoteServiceFeedback(serviceId, categoryId, "20")
        ).subscribe({ zip ->
            val serviceData = zip.first
            val feedbackData = zip.second
            quoteService.onNext(serviceData)

            // Replaced before the feedback and FAQ items are sent, because the FAQ onNext
            // completes the zip and the lambda then reads the new categoryName. categoryId must
            // parse as an Int or toInt throws.
            creator = ProfileCreator.Builder().apply {
                setServiceId(creator.serviceId)
                setRequestId(creator.requestId)
                setCategoryId(categoryId)
                // An empty name is used when the response has no categories.
                setCategoryName(serviceData.quoteCategories?.get(categoryId.toInt()) ?: "")
                setBidId(creator.bidId)
                // The pricing info comes from the freshly loaded service, not from the old
                // creator.
                setPricingInfo(PricingInfo(serviceData.min_price, serviceData.min_price_unit))
                setServiceStatisticsType(creator.serviceStatisticsType)
                setProAddressType(creator.proAddressType)
                setAction(creator.action)
                setSelectedQuestionnaire(creator.selectedQuestionnaire)
                setSlug(slug)
                setQuoteBid(creator.quoteBid)
                setFromProSearch(creator.fromProSearch)
            }.build()



            feedbackList.onNext(feedbackData.quote_feedbacks?.filter { it.quoteFeedback?.type() == QuoteFeedback.FeedbackType.FEEDBACK } ?: listOf())
            recommendList.onNext(feedbackData.quote_feedbacks?.filter { it.quoteFeedback?.type() == QuoteFeedback.FeedbackType.RECOMMEND } ?: listOf())

            // Taken from the last combined value; if nothing has loaded yet it becomes an empty
            // list.
            val faq = profileDataEvent.value?.faqList ?: listOf()
            faqList.onNext(faq)


        }, {
            it.printStackTrace()
            profileDataEvent.value = null
            // The success path never resets waitingEvent here; only the zip emission does that.
            waitingEvent.value = false
        }))
    }



    fun certificateViewClicked(position: Int) {
        // Opens the certificate viewer at the tapped index, which refers to the filtered license
        // list built below.
        toPhotoViewEvent.value = PhotoViewCreator.Builder().apply {
            setUrlAndDescriptionPairList(getCertificatePhotoViewList())
            setCurrentPosition(position)
            setViewOnly(true)
        }.build()

    }

    fun photoViewClicked(position: Int) {
        toPhotoAndVideoViewEvent.value = VideoAndPhotoViewCreator.Builder().apply {
            setMediaList(getPhotoAndVideoViewList())
            setCurrentPosition(position)
            setViewOnly(true)
        }.build()

    }

    fun startRequestViaMessage() {
        // All start and reserve actions share prepareRequestBuilder and differ only in the
        // preserve key, which tells the request flow how it was started.
        toStartRequestEvent.value = prepareRequestBuilder().apply {
            setPreserveKey("SENT_MESSAGE")
        }.build()
    }

    fun startRequestViaPhone() {
        toStartRequestEvent.value = prepareRequestBuilder().apply {
            setPreserveKey("PHONE_CALL")
        }.build()
    }

    fun startRequestViaInvite() {
        toStartRequestEvent.value = prepareRequestBuilder().apply {
            setPreserveKey("INVITE_TO_RATE")
        }.build()
    }

    fun startReserve() {
        toReserveEvent.value = prepareRequestBuilder().apply {
            setPreserveKey("DIRECT_RESERVE")
        }.build()
    }

    fun startReserveForResult() {
        toReserveForResultEvent.value = prepareRequestBuilder().apply {
            setPreserveKey("DIRECT_RESERVE")
            // Only this variant adds the match type, taken from the creator's request, which may
            // be null.
            setMatchType(creator.request?.match_type)
        }.build()
    }

    fun prepareRequestBuilder(): StartRequestCreator.Builder {
        return StartRequestCreator.Builder().apply {
            setCategoryId(creator.categoryId)
            setServiceId(creator.serviceId)
            setSelectedQuestionnaire(creator.selectedQuestionnaire)
        }
    }

    private fun getCertificatePhotoViewList(): List<Pair<String, String>> {
        // Only License-type certificates are shown. A missing resource or description becomes an
        // empty string, so the list lines up with the positions on screen.
        return profileDataEvent.value?.quoteService?.serviceCertificate?.filter { it.serviceCertificate.type() == ServiceCertificateResponse.Type.License }?.map {
            Pair(it.securityResource?.firstOrNull() ?: "", it.serviceCertificate.description ?: "")
        } ?: listOf()
    }

    private fun getPhotoViewList(): List<Pair<String, String>> {
        // Sorted by the numeric sort_order; a missing or non-numeric value sorts last. For
        // example, "2", null, "1" gives "1", "2", null. sortedBy is stable, so ties keep their
        // input order.
        return profileDataEvent.value?.quoteService?.quoteServicePhoto?.sortedBy {
            it.sort_order?.toIntOrNull() ?: Int.MAX_VALUE
        }?.map {
            Pair(it.amazon_s3_original_url ?: "", it.caption ?: "")
        } ?: listOf()
    }

    private fun getPhotoAndVideoViewList(): List<QuoteServiceMedia> {
        return profileDataEvent.value?.quoteService?.quoteServicePhoto?.sortedBy {
            it.sort_order?.toIntOrNull() ?: Int.MAX_VALUE
        } ?: listOf()
    }


    /**
     * Sends the invite for the creator's bidId; the date range is optional and defaults to null.
     * Errors are only logged, so inviteQuoteResultEvent is set on success alone.
     */
    fun wantProviderQuote(reason: String, preserveNote: String, beginDate: String? = null, endDate: String? = null) {
        waitingEvent.value = true
        subscriptions.add(
            repository.wantProviderQuote(
                creator.bidId,
                reason,
                preserveNote,
                beginDate,
                endDate
            )
                .doFinally {
                    waitingEvent.value = false
                }
                .subscribe({ result ->
                    inviteQuoteResultEvent.value = result
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * actionType is returned inside CombineData together with the creator and the result, so the
     * observer knows which action asked for the last-active check. categoryId must parse as an
     * Int.
     */
    fun getLastActive(actionType: ProfileActivity.ActionType){
        waitingEvent.value = true
        subscriptions.add(
            repository.lastActive(creator.categoryId.toInt())
                .doFinally {
                    waitingEvent.value = false
                }
                .subscribe({ result ->
                    lastActiveEvent.value = ProfileActivity.CombineData(actionType, creator, result)
                }, {
                    it.printStackTrace()
                })
        )
    }
}

/*
 * Builds the Epoxy list for a professional's profile screen from two inputs: a ProfileCombinedData
 * with the fetched content and a ProfileCreator with the viewing context. buildModels reads
 * creator.serviceStatisticsType and picks one of four section orders. Each order is a fixed
 * sequence of build helpers, and each helper adds at most one model under its own numeric id. Many
 * helpers add their model only when the data for that section is non-empty. Clicks and the basic
 * info card becoming visible are forwarded to the AdapterCallbacks given by the hosting screen.
 */
package com.bradelia.consumer.profile

import android.view.View
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.airbnb.epoxy.Typed2EpoxyController
import com.airbnb.epoxy.VisibilityState
import com.bradelia.consumer.profile.epoxymodel.ProfileBasicInfoModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileCertificateModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileDescriptionModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileFAQModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileHireModel_
import com.bradelia.consumer.profile.epoxymodel.ProfilePhotoModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileQuoteBidInfoModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileRatingModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileRecommendModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileServiceDescriptionModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileServiceHoursModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileServiceInfoModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileServiceItemModel_
import com.bradelia.consumer.profile.epoxymodel.ProfileTaxStatusModel_
import com.sydetec.pro_app.lib.model.quote_services.ServiceCertificateResponse

/**
 * Epoxy runs buildModels with the current pair of values. The ids 1 to 14 used below must stay
 * unique within one build, because Epoxy diffs models by id.
 */
class ProfileController(private val callbacks: AdapterCallbacks)
    : Typed2EpoxyController<ProfileCombinedData, ProfileCreator>() {

    /**
     * The send, call, service info and "more" listeners, plus loadFinish, are wired in this class.
     * The certificate, photo and service item models get the whole callbacks object through their
     * constructors.
     */
    interface AdapterCallbacks {
        fun onSendMessageClicked()
        fun onCallPhoneClicked()
        fun onServiceInfoClicked()
        fun onCertificateViewClicked(position: Int)
        fun onPhotoViewClicked(position: Int)
        fun onMoreFeedbackClicked()
        fun onMoreRecommendClicked()
        fun onMoreHireClicked()
        fun onCategoryItemClicked(categories: Map<Int, String>)
        fun loadFinish()
    }

    override fun buildModels(data: ProfileCombinedData, creator: ProfileCreator) {
        // UNKNOWN reuses the reviewProfile layout, so an unrecognised context still renders a
        // complete profile.
        when (creator.serviceStatisticsType) {
            ProStatisticsType.QUOTE_PAGE -> quotePage(data, creator)
            ProStatisticsType.WAITING_FOR_REPLY -> waitingForReply(data, creator)
            ProStatisticsType.HIRED_AND_REVIEW -> reviewProfile(data, creator)
            ProStatisticsType.QUOTE_AND_HIRED -> quoteAndHired(data, creator)
            ProStatisticsType.UNKNOWN -> reviewProfile(data, creator)
        }
    }

    /*
    * 報價頁面
    * */
    fun quotePage(data: ProfileCombinedData, creator: ProfileCreator) {
        buildBasicInfoModel(data, creator)
        buildQuoteBidInfoModel(data, creator)
        buildServiceDescriptionModel(data, creator)
        buildPhotoModel(data, creator)
        buildServiceInfoModel(data, creator)
        buildDescriptionModel(data, creator)
        buildCertificateModel(data, creator)
        buildTaxStatusModel(data, creator)
        buildServiceItemModel(data, creator)
        buildServiceHoursModel(data, creator)
        buildRatingModel(data, creator)
        buildHireModel(data, creator)
        buildRecommendModel(data, creator)
        buildFAQModel(data, creator)
    }

    /*
    * 等待回覆
    * */
    fun waitingForReply(data: ProfileCombinedData, creator: ProfileCreator) {
        buildBasicInfoModel(data, creator)
        buildServiceInfoModel(data, creator)
        buildPhotoModel(data, creator)
        buildDescriptionModel(data, creator)
        buildCertificateModel(data, creator)
        buildTaxStatusModel(data, creator)
        buildServiceItemModel(data, creator)
        buildServiceHoursModel(data, creator)
        buildRatingModel(data, creator)
        buildHireModel(data, creator)
        buildRecommendModel(data, creator)
        buildFAQModel(data, creator)
    }

    /*
    * 消費者評論
    * */
    fun reviewProfile(data: ProfileCombinedData, creator: ProfileCreator) {
        buildBasicInfoModel(data, creator)
        buildServiceInfoModel(data, creator)
        buildServiceDescriptionModel(data, creator)
        buildPhotoModel(data, creator)
        buildDescriptionModel(data, creator)
        buildCertificateModel(data, creator)
        buildTaxStatusModel(data, creator)
        buildServiceItemModel(data, creator)
        buildServiceHoursModel(data, creator)
        buildRatingModel(data, creator)
        buildHireModel(data, creator)
        buildRecommendModel(data, creator)
        buildFAQModel(data, creator)
    }

    /*
    * 已消費
    * */
    fun quoteAndHired(data: ProfileCombinedData, creator: ProfileCreator) {
        buildBasicInfoModel(data, creator)
        buildServiceInfoModel(data, creator)
        buildServiceDescriptionModel(data, creator)
        buildPhotoModel(data, creator)
        buildDescriptionModel(data, creator)
        buildCertificateModel(data, creator)
        buildTaxStatusModel(data, creator)
        buildServiceItemModel(data, creator)
        buildServiceHoursModel(data, creator)
        buildRatingModel(data, creator)
        buildHireModel(data, creator)
        buildRecommendModel(data, creator)
        buildFAQModel(data, creator)
    }

    /**
     * The basic info card is always added. Its visibility listener calls loadFinish whenever Epoxy
     * reports the VISIBLE state, so the host should be ready for more than one call.
     */
    fun buildBasicInfoModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val service = data.quoteService
        val quoteBid = creator.quoteBid
        val statisticsType = creator.serviceStatisticsType
        ProfileBasicInfoModel_()
                .id(1)
                .quoteService(service)
                .quoteBid(quoteBid)
                .statisticsType(statisticsType)
                .sendMessageClickedListener(View.OnClickListener { callbacks.onSendMessageClicked() })
                .callPhoneClickedListener(View.OnClickListener { callbacks.onCallPhoneClicked() })
                .onVisibilityStateChanged(OnModelVisibilityStateChangedListener { _, _, visibilityState ->
                    if (visibilityState == VisibilityState.VISIBLE) callbacks.loadFinish()
                })
                .addTo(this)
    }

    fun buildQuoteBidInfoModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val category = data.categoryName
        val service = data.quoteService
        val quoteBid = creator.quoteBid
        ProfileQuoteBidInfoModel_()
                .id(2)
                .quoteBid(quoteBid)
                .quoteService(service)
                .categoryName(category)
                .addTo(this)
    }

    /**
     * The model is added only when the category has a non-empty description. The "" fallback only
     * gives the setter a non-null value when the model is skipped anyway.
     */
    fun buildServiceDescriptionModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val category = data.categoryName
        val service = data.quoteService
        val quoteBid = creator.quoteBid
        ProfileServiceDescriptionModel_()
                .id(3)
                .categoryName(category)
                .quoteBid(quoteBid)
                .serviceDescription(service.quoteServiceCategory?.description ?: "")
                .addIf(!service.quoteServiceCategory?.description.isNullOrEmpty(), this)
    }

    /**
     * The model is shown only when the service's own description is non-null and non-empty. The ""
     * passed in that case is never displayed.
     */
    fun buildDescriptionModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val service = data.quoteService
        val quoteBid = creator.quoteBid
        ProfileDescriptionModel_()
                .id(4)
                .description(service.quoteService.description ?: "")
                .quoteBid(quoteBid)
                .addIf(!service.quoteService.description.isNullOrEmpty(), this)
    }

    /**
     * Always added. The address type and statistics type come from the creator, not from the
     * fetched data.
     */
    fun buildServiceInfoModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val service = data.quoteService
        val quoteBid = creator.quoteBid
        val addressType = creator.proAddressType
        val statisticsType = creator.serviceStatisticsType
        ProfileServiceInfoModel_()
                .id(5)
                .quoteService(service)
                .quoteBid(quoteBid)
                .addressType(addressType)
                .statisticsType(statisticsType)
                .serviceInfoClickedListener(View.OnClickListener { callbacks.onServiceInfoClicked() })
                .addTo(this)
    }

    fun buildCertificateModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val service = data.quoteService
        // The !! requires serviceCertificate to be non-null before anything else runs. Only
        // entries whose parsed type is License reach the certificate model.
        val certificateList = service.serviceCertificate!!.filter { it.serviceCertificate.type() == ServiceCertificateResponse.Type.License }
        ProfileCertificateModel_(callbacks)
                .id(6)
                .certificateList(certificateList)
                .addIf(!service.serviceCertificate.isNullOrEmpty(), this)
    }

    fun buildTaxStatusModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val service = data.quoteService
        // Takes the first certificate whose raw type string equals "1". The model is added only
        // when that certificate exists and has both a non-empty name and a non-empty
        // unified_number. A null certificate makes both checks fail, so nothing is added.
        val certificate = service.serviceCertificate!!.firstOrNull { it.serviceCertificate.type == "1" }?.serviceCertificate
        ProfileTaxStatusModel_()
                .id(7)
                .serviceCertificate(certificate)
                .addIf(!certificate?.name.isNullOrEmpty() && !certificate?.unified_number.isNullOrEmpty(), this)
    }

    fun buildPhotoModel(data: ProfileCombinedData, creator: ProfileCreator) {
        // Photos are ordered by sort_order parsed as an integer. Missing or non-numeric values
        // sort last through Integer.MAX_VALUE. Example: orders "2", null, "1" become "1", "2",
        // null. sortedBy is stable, so ties keep their original order. The visibility check uses
        // the unsorted source list.
        val sortedPhotos = data.quoteService.quoteServicePhoto?.sortedBy { it.sort_order?.toIntOrNull() ?: Integer.MAX_VALUE } ?: emptyList()
        ProfilePhotoModel_(callbacks)
                .id(8)
                .quoteServicePhoto(sortedPhotos)
                .addIf(!data.quoteService.quoteServicePhoto.isNullOrEmpty(), this)
    }

    /**
     * Always added, even with no job preferences. A null job_preference list becomes an empty
     * list.
     */
    fun buildServiceItemModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val category = data.categoryName
        val service = data.quoteService
        val fromProSearch = creator.fromProSearch
        ProfileServiceItemModel_(callbacks)
                .id(9)
                .quoteService(service)
                .categoryName(category)
                .fromProSearch(fromProSearch)
                .jobPreferenceList(service.job_preference ?: emptyList())
                .addTo(this)
    }

    fun buildServiceHoursModel(data: ProfileCombinedData, creator: ProfileCreator) {
        // The weekly hours map goes to the model, or an empty HashMap when null. The section is
        // added only when the map has at least one entry.
        val allowWeekTime = data.quoteService.quoteService.allow_week_time
        ProfileServiceHoursModel_()
                .id(10)
                .allowWeekTime(allowWeekTime ?: HashMap())
                .addIf(!allowWeekTime.isNullOrEmpty(), this)
    }

    fun buildRatingModel(data: ProfileCombinedData, creator: ProfileCreator) {
        // The total count comes from feedback_count_this_genre through toInt, with null treated as
        // 0. The section depends only on feedbackList being non-empty, not on this count.
        val avgRating = data.quoteService.quoteService.getAvgRatingOfCategory()
        val totalFeedbackCount = data.quoteService.quoteService.feedback_count_this_genre?.toInt() ?: 0
        val ratingPercent = data.quoteService.quote_feedback_count ?: emptyMap()
        val feedbackList = data.feedbackList
        val quoteBid = creator.quoteBid
        // The category name here comes from the creator, while the other helpers read it from
        // data.
        val categoryName = creator.categoryName
        ProfileRatingModel_()
                .id(11)
                .avgRating(avgRating)
                .totalFeedbackCount(totalFeedbackCount)
                .ratingPercent(ratingPercent)
                .feedbackList(feedbackList)
                .moreFeedbackClickedListener(View.OnClickListener { callbacks.onMoreFeedbackClicked() })
                .quoteBid(quoteBid)
                .categoryName(categoryName)
                .addIf(feedbackList.isNotEmpty(), this)
    }

    /**
     * FAQs appear only when the FAQ list has at least one entry.
     */
    fun buildFAQModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val quoteBid = creator.quoteBid
        val faqList = data.faqList
        ProfileFAQModel_()
                .id(12)
                .faqList(faqList)
                .quoteBid(quoteBid)
                .addIf(faqList.isNotEmpty(), this)
    }

    /**
     * Added only when there is at least one recommendation. The "more" listener forwards to
     * onMoreRecommendClicked.
     */
    fun buildRecommendModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val recommendList = data.recommendList
        ProfileRecommendModel_()
                .id(13)
                .recommendList(recommendList)
                .moreRecommendClickedListener(View.OnClickListener { callbacks.onMoreRecommendClicked() })
                .addIf(recommendList.isNotEmpty(), this)
    }

    fun buildHireModel(data: ProfileCombinedData, creator: ProfileCreator) {
        val categoryName = data.categoryName
        // The hired count stays a string and falls back to "0". It is not derived from hiredList,
        // so it can differ from the number of entries shown.
        val totalHiredCount = data.quoteService.quoteService.hired_count_this_category ?: "0"
        val hiredList = data.quoteService.hired_list
        // Only hired entries whose title equals data.categoryName are passed, and the section is
        // added only if at least one matches. Example: titles A, B, A with category A pass two
        // entries.
        ProfileHireModel_()
                .id(14)
                .totalHiredCount(totalHiredCount)
                .hiredList(hiredList.filter { it.title == categoryName })
                .moreHireClickedListener(View.OnClickListener { callbacks.onMoreHireClicked() })
                .addIf(hiredList.filter { it.title == categoryName }.isNotEmpty(), this)
    }
}

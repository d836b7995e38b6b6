/*
 * Wraps a Retrofit-generated QuoteServicesApi so callers pass plain arguments instead of request
 * bodies and URL fragments. Each method builds the model or path string the api expects, makes one
 * api call, and passes the resulting Single through applyRequestProcess, inherited from
 * RequestProcessService, before returning it. The only state is the api proxy, created once from
 * the injected Retrofit instance. Optional arguments either become path fragments, empty when
 * absent, or choose between api overloads with and without that argument.
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.api.QuoteServicesApi
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponse
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.model.quote_request.QuoteService
import com.sydetec.pro_app.lib.model.quote_service_reserves.AddServiceReservesRequest
import com.sydetec.pro_app.lib.model.quote_service_reserves.AddServiceReservesResponse
import com.sydetec.pro_app.lib.model.quote_service_reserves.RemoveServiceReservesRequest
import com.sydetec.pro_app.lib.model.quote_service_reserves.RemoveServiceReservesResponse
import com.sydetec.pro_app.lib.model.quote_service_reserves.ServiceReservesPeriod
import com.sydetec.pro_app.lib.model.quote_service_reserves.UpdateServiceReservesRequest
import com.sydetec.pro_app.lib.model.quote_service_reserves.UpdateServiceReservesResponse
import com.sydetec.pro_app.lib.model.quote_services.CommentFeedbackRequest
import com.sydetec.pro_app.lib.model.quote_services.EditServiceAreaRequest
import com.sydetec.pro_app.lib.model.quote_services.EditServiceCategoryRequest
import com.sydetec.pro_app.lib.model.quote_services.EditServiceInfoRequest
import com.sydetec.pro_app.lib.model.quote_services.EditServicePhotoRequest
import com.sydetec.pro_app.lib.model.quote_services.EditServiceProfilePhoto
import com.sydetec.pro_app.lib.model.quote_services.EditServicePublish
import com.sydetec.pro_app.lib.model.quote_services.EditTravelWaysRequest
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceAddRequest
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceAddResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceAllPauseEvents
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceCategorysRequest
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceCategorysResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceEditContact
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceExternalReviewLinkResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceNewContact
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceNewUser
import com.sydetec.pro_app.lib.model.quote_services.QuoteServicePauseEvent
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFaqAnswerRequest
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFaqAnswersResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFaqQuestionsResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServicesUser
import com.sydetec.pro_app.lib.model.quote_services.ServiceCertificateResponse
import io.reactivex.Single
import retrofit2.Retrofit

/**
 * Holds no per-request state, so one instance can serve any number of calls; the Retrofit instance
 * is kept only to build the api proxy.
 */
class QuoteServicesService(private val retrofit: Retrofit) : RequestProcessService() {

    /**
     * Retrofit.create builds an implementation of the QuoteServicesApi interface; it is created
     * once per service instance, and all methods below share it.
     */
    val api: QuoteServicesApi = retrofit.create(QuoteServicesApi::class.java)

    /**
     * Bundles the user, the service and the category list into one QuoteServiceAddJson body for a
     * single add call, unlike the name-only overload below, which goes to a different endpoint.
     */
    fun add(user: QuoteServicesUser, quoteService: QuoteService, quoteCategory: List<String>): Single<QuoteServiceAddResponse> {
        val requestData: QuoteServiceAddJson = QuoteServiceAddJson(user, quoteService, quoteCategory)

        return api.add(requestData)
            .compose(applyRequestProcess())
    }

    fun addServiceNewUser(quoteServiceNewUser: QuoteServiceNewUser): Single<QuoteServiceAddResponse> {
        return api.addServiceNewUser(quoteServiceNewUser)
            .compose(applyRequestProcess())
    }

    fun addServiceNewContact(quoteServiceNewContact: QuoteServiceNewContact): Single<QuoteServiceAddResponse> {
        return api.addServiceNewContact(quoteServiceNewContact)
            .compose(applyRequestProcess())
    }

    /**
     * Same name as the three-argument add but calls addServiceName, sending only the name wrapped
     * in QuoteServiceAddRequest.ServiceData.
     */
    fun add(serviceName: String): Single<QuoteServiceAddResponse> {
        val requestData = QuoteServiceAddRequest(QuoteServiceAddRequest.ServiceData(serviceName))

        return api.addServiceName(requestData)
            .compose(applyRequestProcess())
    }

    fun myservices(page: Int = 1, serviceId: String = ""): Single<MyServicesResponse> {

        // Builds a path fragment rather than sending the id alone: serviceId "42" gives
        // "selected_service_id:42", and the default empty string gives an empty fragment, so page
        // alone drives the request.
        val service_id = (if (serviceId != "") "selected_service_id:" + serviceId else "")

        return api.myservices(page, service_id).compose(applyRequestProcess())
    }

    fun quote_service(id: String = ""): Single<MyServicesResponseQuoteService> {

        return api.quote_service(id).compose(applyRequestProcess())
    }

    fun quoteServiceSlug(serviceId: String = "", slug: String = "", limit: String? = null): Single<MyServicesResponseQuoteService> {
        // A null limit gives an empty fragment, while "5" gives "/hired_list_limit:5"; an empty
        // string is not treated like null and yields "/hired_list_limit:" with nothing after it.
        var limit = (if (limit == null) "" else "/hired_list_limit:" + limit)

        return api.quoteServiceSlug(serviceId, slug, limit).compose(applyRequestProcess())
    }

    //profile

    fun faq_questions(): Single<QuoteServiceQuoteFaqQuestionsResponse> {
        return api.faq_questions().compose(applyRequestProcess())
    }

    fun faqAnswers(id:String): Single<QuoteServiceQuoteFaqAnswersResponse> {
        return api.faqAnswers(id).compose(applyRequestProcess())
    }

    fun add_faq_answers(service_id: String, list: List<QuoteServiceQuoteFaqAnswerRequest.AnswerInner>): Single<CommonSimpleResponse> {
        // service_id must be a decimal integer string, because String.toInt throws
        // NumberFormatException otherwise, before any request or Single is created.
        val requestData: QuoteServiceQuoteFaqAnswerRequest = QuoteServiceQuoteFaqAnswerRequest(service_id.toInt(), list)

        return api.add_faq_answers(requestData).compose(applyRequestProcess())
    }

    fun external_review(id:String): Single<QuoteServiceExternalReviewLinkResponse> {
        return api.external_review(id).compose(applyRequestProcess())
    }

    fun feedbacks(id:String, categoryId:String? = null, limit: String? = null): Single<QuoteServiceQuoteFeedbacksResponse> {
        // Both optional arguments become fragments with their own leading slash: limit "10" gives
        // "/limit:10" and categoryId "7" gives "/7", while null, or for categoryId also empty,
        // gives "". Note that the api receives the category fragment before the limit fragment.
        var limit = (if (limit == null) "" else "/limit:" + limit)
        var limit2 = (if (categoryId.isNullOrEmpty()) "" else  "/" + categoryId)
        return api.feedbacks(id, limit2, limit ).compose(applyRequestProcess())
    }

    fun recommend(id:String,limit: String? = null): Single<QuoteServiceQuoteFeedbacksResponse> {
        // Same limit rule as feedbacks: null gives "", and "3" gives "/limit:3".
        var limit = (if (limit == null) "" else "/limit:" + limit)
        return api.recommend(id, limit).compose(applyRequestProcess())
    }

    fun review(id:String,limit: String? = null): Single<QuoteServiceQuoteFeedbacksResponse> {
        // Same limit rule as recommend; only the endpoint differs.
        var limit = (if (limit == null) "" else "/limit:" + limit)
        return api.review(id, limit ).compose(applyRequestProcess())
    }

    fun saveFeedbackComments(feedbackID: String, comment: String, commentID: String?): Single<CommonSimpleResponse> {
        return api.saveFeedbackComments(feedbackID, CommentFeedbackRequest(comment, commentID)).compose(applyRequestProcess())
    }

    fun deleteFeedbackComments(commentID: String): Single<CommonSimpleResponse> {
        return api.deleteFeedbackComments(commentID).compose(applyRequestProcess())
    }

    //edit

    fun editServiceCategory(id:String, categoryList: List<String>): Single<CommonSimpleResponse> {
        // Sends the full category list, so the server receives the complete replacement list
        // rather than a single change.
        return api.editServiceQuoteCategory(id, EditServiceCategoryRequest(categoryList)).compose(applyRequestProcess())
    }

    fun removeCategory(service: QuoteService, categoryID: String): Single<CommonSimpleResponse> {
        // Copying into a mutable set removes duplicate ids while keeping their first-seen order
        // (Kotlin's toMutableSet yields a LinkedHashSet). If categoryID is not present, the
        // remaining list is still sent unchanged apart from deduplication.
        val categoryList = service.quoteCategoryIDs().toMutableSet()
        categoryList.remove(categoryID)
        // Reuses the same endpoint as editServiceCategory, sending the list of ids that remain
        // after removal.
        return api.editServiceQuoteCategory(service.id, EditServiceCategoryRequest(categoryList.toList()) ).compose(applyRequestProcess())
    }

    fun editServiceTravelWays(id:String, request: EditTravelWaysRequest): Single<CommonSimpleResponse> {
        return api.editServiceTravelWays(id, request).compose(applyRequestProcess())
    }

    fun editServiceNewContact(id:String, request: QuoteServiceEditContact): Single<CommonSimpleResponse> {
        return api.editServiceNewContact(id, request).compose(applyRequestProcess())
    }

    fun editServiceInfo(id:String, request: EditServiceInfoRequest): Single<CommonSimpleResponse> {
        return api.editServiceInfo(id, request).compose(applyRequestProcess())
    }

    fun editServicePhoto(id:String, request: EditServicePhotoRequest): Single<CommonSimpleResponse> {
        return api.editServicePhoto(id, request).compose(applyRequestProcess())
    }

    fun editServiceArea(id: String, ziplist: List<String>): Single<CommonSimpleResponse> {
        // The zip list is nested inside RequestQuoteService inside EditServiceAreaRequest; the
        // list is passed through as given, with no check for emptiness or duplicates.
        return api.editServiceArea(id, EditServiceAreaRequest(EditServiceAreaRequest.RequestQuoteService(ziplist))).compose(applyRequestProcess())
    }

    fun editServicePublish(id: String, enable: Boolean): Single<CommonSimpleResponse> {
        // The publish flag is sent as a string: true becomes "1" and false becomes "0".
        val activeString = if(enable) "1" else "0"
        return api.editServicePublish(id, EditServicePublish(EditServicePublish.InnerQuoteService(activeString))).compose(applyRequestProcess())
    }

    fun editServiceProfilePhoto(id: String, photoURL: String): Single<CommonSimpleResponse> {
        // The photo URL is wrapped as an AttachmentFile inside EditServiceProfilePhoto; no upload
        // happens here, only the URL string is sent.
        return api.editServiceProfilePhoto(id, EditServiceProfilePhoto(EditServiceProfilePhoto.AttachmentFile(photoURL))).compose(applyRequestProcess())
    }

    fun profileReady(id: String): Single<CommonSimpleResponse> {
        return api.profileReady(id).compose(applyRequestProcess())
    }

    fun serviceCertificate(serviceID: String): Single<ServiceCertificateResponse> {
        return api.serviceCertificate(serviceID).compose(applyRequestProcess())
    }

    fun archiveService(serviceID: String): Single<CommonSimpleResponse> {
        return api.archiveService(serviceID).compose(applyRequestProcess())
    }

    fun batchAdd(categorysRequest: QuoteServiceCategorysRequest): Single<QuoteServiceCategorysResponse> {
        return api.batchAdd(categorysRequest).compose(applyRequestProcess())
    }

    fun addQuoteServicePauseEvents(pauseEvent : QuoteServicePauseEvent, timezone: String? = null): Single<CommonSimpleResponse> {
        // A null or empty timezone selects the api overload without a timezone argument, so an
        // empty string is never sent as a timezone.
        if(timezone.isNullOrEmpty()) {
            return api.addQuoteServicePauseEvents(pauseEvent).compose(applyRequestProcess())
        }else
        {
            return api.addQuoteServicePauseEvents(timezone, pauseEvent).compose(applyRequestProcess())
        }
    }

    fun updateQuoteServicePauseEvents(pauseEvent : QuoteServicePauseEvent, timezone: String? = null): Single<CommonSimpleResponse> {
        // Same overload choice as addQuoteServicePauseEvents: only a non-empty timezone is passed
        // to the api.
        if(timezone.isNullOrEmpty()) {
            return api.updateQuoteServicePauseEvents(pauseEvent).compose(applyRequestProcess())
        }else
        {
            return api.updateQuoteServicePauseEvents(timezone, pauseEvent).compose(applyRequestProcess())
        }
    }

    fun deleteQuoteServicePauseEvents(eventId: String): Single<CommonSimpleResponse> {
        return api.deleteQuoteServicePauseEvents(eventId).compose(applyRequestProcess())
    }

    fun getQuoteServicePauseEvents(quoteServiceId: String, year: String, month: String, timezone: String? = null): Single<QuoteServiceAllPauseEvents> {
        // Year and month are forwarded as strings exactly as given, with no formatting or range
        // check; the timezone rule matches the add and update methods.
        if(timezone.isNullOrEmpty()) {
            return api.getQuoteServicePauseEvents(quoteServiceId, year, month).compose(applyRequestProcess())
        }else
        {
            return api.getQuoteServicePauseEvents(quoteServiceId, year, month, timezone).compose(applyRequestProcess())
        }
    }

    fun addServiceReserves(request: AddServiceReservesRequest): Single<AddServiceReservesResponse> {
        return api.addServiceReserves(request).compose(applyRequestProcess())
    }

    fun updateServiceReserves(request: UpdateServiceReservesRequest): Single<UpdateServiceReservesResponse> {
        return api.updateServiceReserves(request).compose(applyRequestProcess())
    }

    fun removeServiceReserves(request: RemoveServiceReservesRequest): Single<RemoveServiceReservesResponse> {
        return api.removeServiceReserves(request).compose(applyRequestProcess())
    }

    /**
     * yearMonths is forwarded unchanged, so callers must already supply it in whatever form the
     * endpoint expects.
     */
    fun getServiceReservesPeriod(quoteServiceId: String, yearMonths: String): Single<ServiceReservesPeriod> {
        return api.getServiceReservesPeriod(quoteServiceId, yearMonths).compose(applyRequestProcess())
    }

}

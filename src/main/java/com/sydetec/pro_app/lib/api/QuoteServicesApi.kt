/*
 * Retrofit endpoints for a provider's quote services: listing and viewing services, adding them,
 * FAQ answers, feedback, reviews and comments, edits, status changes, category batch adds, pause
 * events and reserves. Several methods share one URL and differ only in body type, so the body
 * class chosen decides which fields the converter serializes into the request. Pause-event calls
 * come in pairs with and without a timezone path segment. Every call returns an RxJava Single that
 * sends its request when subscribed and emits one parsed response or an error.
 */
package com.sydetec.pro_app.lib.api

import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponse
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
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
import com.sydetec.pro_app.lib.model.quote_services.ServiceCertificateResponse
import com.sydetec.pro_app.lib.service.QuoteServiceAddJson

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit builds the implementation from these annotations, and overloaded names such as
 * getQuoteServicePauseEvents work because each method carries its own annotation.
 */
interface QuoteServicesApi {

    // read my list of services
    @GET("quote_services/index/type:myservices/page:{page}/{selected_service_id}.json")
    fun myservices(
        @Path("page") page: Int,
        @Path("selected_service_id") serviceId: String
    ): Single<MyServicesResponse>

    //add Service
    @POST("quote_services/add.json")
    fun addServiceNewContact(
        @Body body: QuoteServiceNewContact
    ): Single<QuoteServiceAddResponse>



    /**
     * Same add.json URL as the neighbouring add methods; only the QuoteServiceNewUser body
     * differs, so picking this method picks which fields are posted.
     */
    @POST("quote_services/add.json")
    fun addServiceNewUser(
        @Body body: QuoteServiceNewUser
    ): Single<QuoteServiceAddResponse>

    //add Service
    @POST("quote_services/add.json")
    fun addServiceName(
        @Body body: QuoteServiceAddRequest
    ): Single<QuoteServiceAddResponse>

    //add Service
    @POST("quote_services/add.json")
    fun add(
        @Body body: QuoteServiceAddJson
    ): Single<QuoteServiceAddResponse>

    //view Service Slug
    @GET("quote_service/{serviceId}/slug:{slug}{limit}.json")
    fun quoteServiceSlug(
        @Path("serviceId") serviceId: String,
        @Path("slug") slug: String,
        @Path("limit", encoded = true) limit: String
    ): Single<MyServicesResponseQuoteService>

    /**
     * Looks a service up by id alone and returns the same response type as quoteServiceSlug, which
     * also takes a slug and an unescaped limit suffix.
     */
    @GET("quote_service/{id}.json")
    fun quote_service(
        @Path("id") id: String
    ): Single<MyServicesResponseQuoteService>



    /**
     * Takes no arguments: the question list is not tied to any id, unlike faqAnswers below.
     */
    @GET("quote_services/quote_faq/questions.json")
    fun faq_questions(): Single<QuoteServiceQuoteFaqQuestionsResponse>

    /**
     * The id is escaped as a single path segment, so a slash in it becomes %2F rather than a new
     * path level.
     */
    @GET("quote_services/quote_faq/{id}.json")
    fun faqAnswers(@Path("id") id: String): Single<QuoteServiceQuoteFaqAnswersResponse>

    //serviceCertificate
    @GET("/service_certificate/index/service_id:{serviceID}.json")
    fun serviceCertificate(@Path("serviceID") serviceID: String): Single<ServiceCertificateResponse>

    /**
     * Posts answers as a QuoteServiceQuoteFaqAnswerRequest body and gets back only the common
     * simple response.
     */
    @POST("quote_services/add_quote_faq.json")
    fun add_faq_answers(@Body answer: QuoteServiceQuoteFaqAnswerRequest): Single<CommonSimpleResponse>

    @GET("quote_services/external_review/link/{id}.json")
    fun external_review(
        @Path("id") id: String
    ): Single<QuoteServiceExternalReviewLinkResponse>

    /**
     * categoryId and limit follow id directly and are inserted unescaped, so each must carry its
     * own separator; id "12" with "/c" and "/l" requests
     * quote_services/quote_feedbacks/12/c/l.json. id itself is escaped, so a slash in it becomes
     * %2F.
     */
    @GET("quote_services/quote_feedbacks/{id}{categoryId}{limit}.json")
    fun feedbacks(
        @Path("id") id: String,
        @Path("categoryId", encoded = true) categoryId: String,
        @Path("limit", encoded = true) limit: String
    ): Single<QuoteServiceQuoteFeedbacksResponse>

    /**
     * Same id-plus-raw-limit pattern as feedbacks, under quote_feedbacks/review, parsed into the
     * same response type.
     */
    @GET("quote_feedbacks/review/{id}{limit}.json")
    fun review(
        @Path("id") id: String,
        @Path("limit", encoded = true) limit: String
    ): Single<QuoteServiceQuoteFeedbacksResponse>

    /**
     * Mirror of review under quote_feedbacks/recommend, with the same response type.
     */
    @GET("quote_feedbacks/recommend/{id}{limit}.json")
    fun recommend(
        @Path("id") id: String,
        @Path("limit", encoded = true) limit: String
    ): Single<QuoteServiceQuoteFeedbacksResponse>


    /**
     * Sent as a GET, with the comment id after "id:" in the last segment, e.g.
     * quote_feedback_comments/delete/id:7.json.
     */
    @GET("quote_feedback_comments/delete/id:{commentID}.json")    
    fun deleteFeedbackComments(
        @Path("commentID") commentID: String,
    ):Single<CommonSimpleResponse>

    /**
     * The feedback id goes in the path and the comment data travels in the CommentFeedbackRequest
     * body.
     */
    @POST("quote_feedback_comments/save/{feedbackID}.json")
    fun saveFeedbackComments(
        @Path("feedbackID") feedbackID: String,
        @Body request: CommentFeedbackRequest
    ): Single<CommonSimpleResponse>

    /**
     * Each edit method posts to quote_services/edit/{id}.json with a different body class, and
     * that class alone determines which service fields the call submits.
     */
    @POST("quote_services/edit/{id}.json")
    fun editServicePublish(
        @Path("id") id: String,
        @Body request: EditServicePublish
    ): Single<CommonSimpleResponse>

    @POST("quote_services/edit/{id}.json")
    fun editServiceInfo(
        @Path("id") id: String,
        @Body request: EditServiceInfoRequest
    ): Single<CommonSimpleResponse>

    @POST("quote_services/edit/{id}.json")
    fun editServiceArea(
        @Path("id") id: String,
        @Body request: EditServiceAreaRequest
    ): Single<CommonSimpleResponse>

    /**
     * Photo and profile photo edits are separate methods with separate body classes but one URL.
     */
    @POST("quote_services/edit/{id}.json")
    fun editServicePhoto(
        @Path("id") id: String,
        @Body request: EditServicePhotoRequest
    ): Single<CommonSimpleResponse>

    @POST("quote_services/edit/{id}.json")
    fun editServiceProfilePhoto(
        @Path("id") id: String,
        @Body request: EditServiceProfilePhoto
    ): Single<CommonSimpleResponse>


    /**
     * Contact edits reuse the same edit URL with a QuoteServiceEditContact body.
     */
    @POST("quote_services/edit/{id}.json")
    fun editServiceNewContact(
        @Path("id") id: String,
        @Body request: QuoteServiceEditContact
    ): Single<CommonSimpleResponse>

    @POST("quote_services/edit/{id}.json")
    fun editServiceQuoteCategory(
        @Path("id") id: String,
        @Body request: EditServiceCategoryRequest
    ): Single<CommonSimpleResponse>

    @POST("quote_services/edit/{id}.json")
    fun editServiceTravelWays(
        @Path("id") id: String,
        @Body request: EditTravelWaysRequest
    ): Single<CommonSimpleResponse>

    /**
     * The leading slash resolves from the host root rather than under the base URL path, as it
     * does for profileReady.
     */
    @POST("/quote_services/change_status/archive/{serviceID}.json")
    fun archiveService(@Path("serviceID") serviceID: String): Single<CommonSimpleResponse>

    @POST("/quote_services/change_status/profile_ready/{id}.json")
    fun profileReady(@Path("id") id: String): Single<CommonSimpleResponse>

    /**
     * Adds categories in one batch request; like the other new/v1 endpoints it has no .json
     * suffix.
     */
    @POST("new/v1/quote_service_categories/batch_add")
    fun batchAdd(@Body request: QuoteServiceCategorysRequest?): Single<QuoteServiceCategorysResponse>

    // 获取服务流程停止的时间
    @GET("new/v1/quote_service_pause_events/view/quote_service_id/{quote_service_id}/year/{year}/month/{month}/timezone/{timezone}")
    fun getQuoteServicePauseEvents(@Path("quote_service_id") quoteServiceId : String, @Path("year") year: String, @Path("month") month: String, @Path("timezone") timezone: String) : Single<QuoteServiceAllPauseEvents>

    /**
     * Kotlin tells this overload from the timezone variant by parameter count; this one leaves the
     * timezone segment out of the path entirely.
     */
    @GET("new/v1/quote_service_pause_events/view/quote_service_id/{quote_service_id}/year/{year}/month/{month}")
    fun getQuoteServicePauseEvents(@Path("quote_service_id") quoteServiceId : String, @Path("year") year: String, @Path("month") month: String) : Single<QuoteServiceAllPauseEvents>
    // 添加服务流程停止的时间
    @POST("new/v1/quote_service_pause_events/add/timezone/{timezone}")
    fun addQuoteServicePauseEvents(@Path("timezone") timezone: String, @Body quoteServicePauseEvent : QuoteServicePauseEvent) : Single<CommonSimpleResponse>

    /**
     * Adds a pause event without a timezone segment; the event itself is the JSON body.
     */
    @POST("new/v1/quote_service_pause_events/add")
    fun addQuoteServicePauseEvents(@Body quoteServicePauseEvent : QuoteServicePauseEvent) : Single<CommonSimpleResponse>
    /**
     * Update counterpart of the timezone add call: the timezone is a path segment and the edited
     * event is the body.
     */
    @POST("new/v1/quote_service_pause_events/update/timezone/{timezone}")
    fun updateQuoteServicePauseEvents(@Path("timezone") timezone: String, @Body quoteServicePauseEvent : QuoteServicePauseEvent) : Single<CommonSimpleResponse>

    /**
     * Update without a timezone segment, pairing with the add call above.
     */
    @POST("new/v1/quote_service_pause_events/update")
    fun updateQuoteServicePauseEvents(@Body quoteServicePauseEvent : QuoteServicePauseEvent) : Single<CommonSimpleResponse>

    // 删除服务流程停止的时间
    @POST("new/v1/quote_service_pause_events/remove/id/{id}")
    fun deleteQuoteServicePauseEvents(@Path("id") eventId: String) : Single<CommonSimpleResponse>


    /**
     * The reserve calls each post their own request type to new/v1/quote_service_reserves and get
     * a matching response type back.
     */
    @POST("new/v1/quote_service_reserves/add")
    fun addServiceReserves(@Body addServiceReservesRequest: AddServiceReservesRequest) : Single<AddServiceReservesResponse>

    @POST("new/v1/quote_service_reserves/update")
    fun updateServiceReserves(@Body updateServiceReservesRequest: UpdateServiceReservesRequest) : Single<UpdateServiceReservesResponse>

    /**
     * Removal posts a body rather than putting an id in the path, unlike
     * deleteQuoteServicePauseEvents.
     */
    @POST("new/v1/quote_service_reserves/remove")
    fun removeServiceReserves(@Body removeServiceReservesRequest: RemoveServiceReservesRequest) : Single<RemoveServiceReservesResponse>

    /**
     * year_months is one escaped segment, so a slash inside yearMonths becomes %2F instead of
     * adding a path level.
     */
    @GET("new/v1/quote_service_reserves/index/quote_service_id/{quote_service_id}/year_months/{year_months}")
    fun getServiceReservesPeriod(@Path("quote_service_id") quoteServiceId: String, @Path("year_months") yearMonths: String): Single<ServiceReservesPeriod>
}

/*
 * Retrofit endpoints for quote requests: list pages, view, archive, edit, copy, close, last active
 * by category, search-add and a filtered job-center list. Each call returns an RxJava Single that
 * emits one parsed response or an error, and no request is sent until it is subscribed.
 */
package com.sydetec.pro_app.lib.api

import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.job_center.JobCenterResponse
import com.sydetec.pro_app.lib.model.quote_request.CloseRequestRequest
import com.sydetec.pro_app.lib.model.quote_request.CloseRequestResponse
import com.sydetec.pro_app.lib.model.quote_request.CopyRequest
import com.sydetec.pro_app.lib.model.quote_request.EditRequestRequest
import com.sydetec.pro_app.lib.model.quote_request.EditRequestResponse
import com.sydetec.pro_app.lib.model.quote_request.LastActiveResponse
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponse
import com.sydetec.pro_app.lib.model.quote_request.SearchAddRequest
import com.sydetec.pro_app.lib.model.quote_request.SearchAddResponse
import com.sydetec.pro_app.lib.model.quote_request.ViewRequestResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface QuoteRequestsApi {
    
    /**
     * The page number is written straight after "page:", so page 2 requests
     * quote_requests/index/page:2.json.
     */
    @GET("quote_requests/index/page:{page}.json")
    fun myrequests(@Path("page") page: Int): Single<MyRequestsResponse>

    @GET("quote_request/{id}/type_id:1.json")
    fun quoteRequest(@Path("id") id: String): Single<ViewRequestResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @POST("/quote_requests/change_status/archive/{id}.json")
    fun archiveRequest(@Path("id") id: String): Single<CommonSimpleResponse>

    @POST("quote_requests/edit.json")
    fun editRequest(@Body request: EditRequestRequest): Single<EditRequestResponse>

    /**
     * The discount, category_ids and zip_codes slots sit back to back with no separator, and these
     * four values are encoded = true so they are inserted unescaped; each value must therefore
     * carry its own slashes, e.g. discount "5" followed by category_ids "/a" gives
     * .../discount/5/a...
     */
    @GET("new/v1/quote_requests/job_center/page/{page}/discount/{discount}{category_ids}{zip_codes}/discount_upper_bound/{discount_upper_bound}")
    fun jobCenterList(
        @Path("page") page: Int,
        @Path("discount", encoded = true) discount: String,
        @Path("category_ids", encoded = true) category_ids: String,
        @Path("zip_codes", encoded = true) zip_codes: String,
        @Path("discount_upper_bound", encoded = true) discount_upper_bound: String
    ): Single<JobCenterResponse>

    @POST("quote_requests/copy/{id}.json")
    fun copyRequest(@Path("id") id: String): Single<CopyRequest>

    // Close Request With Params
    @POST("quote_requests/change_status/close/{id}.json")
    fun closeRequest(
        @Path("id") id: String,
        @Body request: CloseRequestRequest = CloseRequestRequest("99900")
    ): Single<CloseRequestResponse>

    @GET("new/v1/quote_requests/last_active/quote_category_id/{quote_category_id}")
    fun lastActive(@Path("quote_category_id")quote_category_id: Int): Single<LastActiveResponse>

    // post search add
    @POST("quote_requests/search_add.json")
    fun searchAdd(@Body request: SearchAddRequest?): Single<SearchAddResponse>
}

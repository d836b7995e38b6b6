/*
 * Turns each quote-request call of QuoteRequestsApi into a Single run through the inherited
 * applyRequestProcess, so requests run on the io scheduler, results arrive on the Android main
 * thread, and failures also go to this service instance's error() stream. Most methods forward
 * their arguments unchanged; allRequestList first turns its filters into flags and path segments
 * for the job-center list.
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.api.QuoteRequestsApi
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.job_center.JobCenterResponse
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

import retrofit2.Retrofit

/**
 * Quote Requests service
 */
class QuoteRequestsService(private val retrofit: Retrofit): RequestProcessService() {

    /**
     * Retrofit builds the interface implementation once per service, and every method below reuses
     * it.
     */
    private val api: QuoteRequestsApi = retrofit.create(QuoteRequestsApi::class.java)

    fun myrequests(page: Int, page_size: Int = 20): Single<MyRequestsResponse> {
        return api.myrequests(page)
            .compose(applyRequestProcess())
    }

    fun quoteRequest(id: String): Single<ViewRequestResponse> {
        return api.quoteRequest(id)
            .compose(applyRequestProcess())
    }

    fun searchAdd(request: SearchAddRequest): Single<SearchAddResponse> {
        return api.searchAdd(request)
            .compose(applyRequestProcess())
    }

    fun editRequest(request: EditRequestRequest): Single<EditRequestResponse> {
        return api.editRequest(request)
            .compose(applyRequestProcess())
    }

    fun closeRequest(id: String): Single<CloseRequestResponse> {
        return api.closeRequest(id)
            .compose(applyRequestProcess())
    }

    fun archiveRequest(id: String): Single<CommonSimpleResponse> {
        return api.archiveRequest(id)
            .compose(applyRequestProcess())

    }

    fun copyRequest(id: String): Single<CopyRequest> {
        return api.copyRequest(id)
            .compose(applyRequestProcess())
    }

    fun lastActive(quoteCategoryId: Int): Single<LastActiveResponse> {
        return api.lastActive(quoteCategoryId)
            .compose(applyRequestProcess())
    }

    fun allRequestList(
        page: Int,
        discount: String,
        filterArea: List<String>,
        filterCategoryIds: List<String>
    ): Single<JobCenterResponse> {

        // An empty discount means no discount filter, giving flag "0" and an empty upper bound;
        // otherwise the flag is "1" and the discount string itself is the bound.
        val discountFlag = if (discount.isNotEmpty()) "1" else "0"
        val discountUpperBound = if (discount.isNotEmpty()) discount else ""
        // An empty list gives an empty segment, so that path part is dropped. List toString gives
        // "[123, 456]", and removing spaces across the whole segment yields
        // "/zip_codes/[123,456]".
        val zipCodesSegment = if (filterArea.isNotEmpty()) "/zip_codes/${filterArea.toString()}".replace(" ", "") else ""
        // joinToString adds the brackets itself with no spaces, so ["3", "7"] becomes
        // "/category_ids/[3,7]" without a replace step.
        val categoryIdsSegment = if (filterCategoryIds.isNotEmpty()) "/category_ids/${filterCategoryIds.joinToString(",","[","]")}" else ""

        return api.jobCenterList(page, discountFlag, zipCodesSegment, categoryIdsSegment, discountUpperBound)
            .compose(applyRequestProcess())
    }
}

/*
 * Wraps QuoteReviewConsumersApi so that adding a consumer review and listing reviews for a
 * requestor each return a Single, scheduled and error-reported by the inherited
 * applyRequestProcess.
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.api.QuoteReviewConsumersApi
import com.sydetec.pro_app.lib.model.quote_review_consumers.QuoteReviewConsumersResponse
import com.sydetec.pro_app.lib.model.quote_review_consumers.ReviewConsumersAddRequest
import com.sydetec.pro_app.lib.model.quote_review_consumers.ReviewConsumersAddResponse

import io.reactivex.Single

import retrofit2.Retrofit

class QuoteReviewConsumersService(private val retrofit: Retrofit): RequestProcessService() {

    private val api: QuoteReviewConsumersApi = retrofit.create(QuoteReviewConsumersApi::class.java)

    fun quoteReviewConsumersAdd(body: ReviewConsumersAddRequest): Single<ReviewConsumersAddResponse> {
        return api.quoteReviewConsumersAdd(body)
            .compose(applyRequestProcess())
    }

    /**
     * All paging and flag values travel as strings. By default isReview is "0" and the first page
     * of 10 is requested.
     */
    fun quoteReviewConsumersRequest(
        requestorUserId: String,
        isReview: String = "0",
        page: String = "1",
        pageSize: String = "10"
    ): Single<QuoteReviewConsumersResponse> {
        return api.quoteReviewConsumersRequest(requestorUserId, isReview, page, pageSize)
            .compose(applyRequestProcess())
    }

}

package com.bradelia.consumer.profile

import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.quote_request.LastActiveResponse
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFaqAnswersResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponse
import com.sydetec.pro_app.lib.service.WebServiceManager

import io.reactivex.Single

/**
 * an implementation of [IProfileRepository]
 */
class ProfileRepository(val webServiceManager: WebServiceManager) : IProfileRepository {
    
    /**
     * some details about a service
     * @param serviceId: selected service id
     * @param slug: category slug
     * @param limit: max items to show
     */
    override fun quoteServiceSlug(serviceId: String, slug: String, limit: String): Single<MyServicesResponseQuoteService> {
        // The limit is forwarded as a string unchanged. No parsing or range check happens here.
        return webServiceManager.quoteServicesService.quoteServiceSlug(serviceId, slug, limit)
    }
    
    /**
     * list of service feedbacks
     * @param serviceId: selected service id
     * @param limit: max items to show
     * @param categoryId: category id
     */
    override fun quoteServiceFeedback(serviceId: String, categoryId: String, limit: String): Single<QuoteServiceQuoteFeedbacksResponse> {
        return webServiceManager.quoteServicesService.feedbacks(serviceId, categoryId, limit)
    }
    
    /**
     * list of service FAQs
     * @param serviceId: selected service id
     */
    override fun quoteServiceFAQ(serviceId: String): Single<QuoteServiceQuoteFaqAnswersResponse> {
        return webServiceManager.quoteServicesService.faqAnswers(serviceId)
    }

    /**
     * quote the provider
     * @param quoteBidId: bid id
     * @param reason: the reason of quote
     * @param note: note for the quote
     * @param beginDate: quote start date
     * @param endDate: quote finish date
     */
    override fun wantProviderQuote(
        quoteBidId: String,
        reason: String,
        note: String,
        beginDate: String?,
        endDate: String?
    ): Single<CommonSimpleResponse> {
        // beginDate and endDate may be null and are forwarded as they are, along with the other
        // arguments.
        return webServiceManager.quoteBidsService.consumerWantProviderQuote(quoteBidId, reason, note, beginDate, endDate)
    }

    /**
     * Asks for last active pros
     * @param quoteCategoryId: category you want to see active pros
     */
    override fun lastActive(quoteCategoryId: Int): Single<LastActiveResponse> {
        // Unlike the other calls, this takes the category id as an Int, not a String.
        return webServiceManager.quoteRequestsService.lastActive(quoteCategoryId)
    }
}

/*
 * Serves pro search data by passing each request straight to the WebServiceManager's quote
 * categories service. Its Single is returned unchanged, so subscribing, threading and error
 * handling are left to the caller.
 */
package com.bradelia.consumer.request.prosearch

import com.sydetec.pro_app.lib.model.quote_categories.CategoryViewBySlugResponse
import com.sydetec.pro_app.lib.model.quote_categories.PricingPreviewResponse
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Single

class ProSearchRepository(val webServiceManager: WebServiceManager): IProSearchRepository {
    override fun pricingPreview(categoryId: String, page: String, pageSize: String, zipCode: String, questionnaireMap: Map<String, String>): Single<PricingPreviewResponse> {
        return webServiceManager.quoteCategoriesService.pricingPreview(categoryId, page, pageSize, zipCode, questionnaireMap)
    }

    override fun getQuoteFormField(categoryId: String): Single<CategoryViewBySlugResponse> {
        return webServiceManager.quoteCategoriesService.viewCategoryBySlugOrID(categoryId)
    }
}

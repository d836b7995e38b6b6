/*
 * Declares asynchronous RxJava calls that fetch a category's quote form fields and a paged pricing
 * preview, filtered by zip code and questionnaire answers. Each call returns a Single.
 */
package com.bradelia.consumer.request.prosearch

import com.sydetec.pro_app.lib.model.quote_categories.CategoryViewBySlugResponse
import com.sydetec.pro_app.lib.model.quote_categories.PricingPreviewResponse
import io.reactivex.Single

interface IProSearchRepository {
    fun getQuoteFormField(categoryId: String): Single<CategoryViewBySlugResponse>
    fun pricingPreview(
        categoryId: String,
        page: String,
        pageSize: String,
        zipCode: String,
        questionnaireMap: Map<String, String>
    ): Single<PricingPreviewResponse>
}

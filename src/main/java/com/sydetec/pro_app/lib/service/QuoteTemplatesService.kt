/*
 * Wraps QuoteTemplateApi for listing, viewing, adding, updating and deleting quote templates.
 * Unlike the Single-based services, each call returns an Observable passed through
 * applyRequestObservableProcess. That applies the same io-to-main-thread scheduling and reports
 * errors to error().
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.api.QuoteTemplateApi
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.MyTemplatesResponse
import com.sydetec.pro_app.lib.model.MyTemplatesViewResponse
import com.sydetec.pro_app.lib.model.QuoteTemplate

import io.reactivex.Observable

import retrofit2.Retrofit

class QuoteTemplatesService(private val retrofit: Retrofit): RequestProcessService() {

    private val api: QuoteTemplateApi = retrofit.create(QuoteTemplateApi::class.java)

    /**
     * With the default empty categoryID, the empty string is still forwarded to the api.
     */
    fun index(categoryID: String = ""): Observable<MyTemplatesResponse> {
        return api.index(categoryID)
            .compose(applyRequestObservableProcess())
    }

    fun view(id: String): Observable<MyTemplatesViewResponse> {
        return api.view(id)
            .compose(applyRequestObservableProcess())
    }

    /**
     * The template's id is passed as a separate argument as well as inside the body. Add and
     * update differ only in which api method receives them.
     */
    fun add(quoteTemplate: QuoteTemplate): Observable<CommonSimpleResponse> {
        return api.add(quoteTemplate.id, quoteTemplate)
            .compose(applyRequestObservableProcess())
    }

    fun update(quoteTemplate: QuoteTemplate): Observable<CommonSimpleResponse> {
        return api.update(quoteTemplate.id, quoteTemplate)
            .compose(applyRequestObservableProcess())
    }

    fun delete(id: String): Observable<CommonSimpleResponse> {
        return api.delete(id)
            .compose(applyRequestObservableProcess())
    }
}

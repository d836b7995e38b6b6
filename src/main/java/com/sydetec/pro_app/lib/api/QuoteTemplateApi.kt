/*
 * Retrofit endpoints for quote templates: index by category, add, view, update and delete. Unlike
 * the other API interfaces these return RxJava Observables, which emit the parsed response and
 * complete, or signal an error.
 */
package com.sydetec.pro_app.lib.api

import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.MyTemplatesResponse
import com.sydetec.pro_app.lib.model.MyTemplatesViewResponse
import com.sydetec.pro_app.lib.model.QuoteTemplate

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * view, update and delete share the quote_template/{id}.json path and differ only in HTTP method:
 * GET, PUT with a QuoteTemplate body, or DELETE.
 */
interface QuoteTemplateApi {

    // read my list of templates by category
    @GET("quote_templates/index/{id}.json")
    fun index(@Path("id") categoryID : String): Observable<MyTemplatesResponse>

    // add template
    @POST("quote_template{id}.json")
    fun add(@Path("id") categoryID : String,@Body body: QuoteTemplate): Observable<CommonSimpleResponse>

    //# read template by id
    @GET("quote_template/{id}.json")
    fun view(@Path("id") id : String): Observable<MyTemplatesViewResponse>

    //# delete template by id
    @DELETE("quote_template/{id}.json")
    fun delete(@Path("id") id : String): Observable<CommonSimpleResponse>

    //# edit template by id
    @PUT("quote_template/{id}.json")
    fun update(@Path("id") id : String,@Body body: QuoteTemplate): Observable<CommonSimpleResponse>
}

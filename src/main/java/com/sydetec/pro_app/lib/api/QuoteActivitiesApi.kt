/*
 * Declares the Retrofit endpoints for quote activities: the type list as raw JSON, the activity
 * list of one bid, and the inbox. It also declares markRead, which requests the same bid list with
 * an is_update_last_read_on:1 segment and parses the same ListQuoteActivityResponse.
 */
package com.sydetec.pro_app.lib.api

import com.google.gson.JsonObject
import com.sydetec.pro_app.lib.model.quote_activities.InboxResponse
import com.sydetec.pro_app.lib.model.quote_activities.ListQuoteActivityResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface QuoteActivitiesApi {
    @GET("quote_activities/types.json")
    fun listQuoteActivityTypes(): Single<JsonObject>

    @GET("quote_activities/quote_bid/{id}.json")
    fun listQuoteActivities(@Path("id") id: Int): Single<ListQuoteActivityResponse>

    @GET("quote_activities/inbox.json")
    fun inboxList(): Single<InboxResponse>

    @GET("quote_activities/quote_bid/{id}/is_update_last_read_on:1.json")
    fun markRead(@Path("id") id: Int): Single<ListQuoteActivityResponse>
}

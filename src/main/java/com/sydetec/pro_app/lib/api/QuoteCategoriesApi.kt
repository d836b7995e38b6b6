/*
 * Declares the Retrofit HTTP endpoints for browsing service categories and for editing a pro's
 * settings for each service category. Browsing calls cover genres, subgenres, groups, wrappers,
 * slugs, search and autocomplete; settings calls cover forms, edits, pricing previews, auto
 * quotes, auto messages and schedule matching. Two URL styles are used side by side: most paths
 * end in .json and pass filters as key:value segments, while new/v1 paths put the key and value in
 * separate segments and have no suffix. The interface holds no state, so the calls need no order,
 * and identifiers are passed as strings that are placed into the path.
 */
package com.sydetec.pro_app.lib.api

import com.sydetec.pro_app.lib.model.CommonResultResponse
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.CommonStatusResponse
import com.sydetec.pro_app.lib.model.quote_categories.AutoMessageDeleteRequest
import com.sydetec.pro_app.lib.model.quote_categories.AutoMessageResponse
import com.sydetec.pro_app.lib.model.quote_categories.AutoMessageUpdateRequest
import com.sydetec.pro_app.lib.model.quote_categories.AutoQuoteChargeListResponse
import com.sydetec.pro_app.lib.model.quote_categories.AutocompleteResponse
import com.sydetec.pro_app.lib.model.quote_categories.CategoryMetaResponse
import com.sydetec.pro_app.lib.model.quote_categories.CategoryViewBySlugResponse
import com.sydetec.pro_app.lib.model.quote_categories.EditAutoQuoteOnRequest
import com.sydetec.pro_app.lib.model.quote_categories.EditServiceCategoryAreaRequest
import com.sydetec.pro_app.lib.model.quote_categories.EditServiceCategoryBudgetRequest
import com.sydetec.pro_app.lib.model.quote_categories.EditServiceCategoryDescriptionRequest
import com.sydetec.pro_app.lib.model.quote_categories.EditServiceCategoryHoursRequest
import com.sydetec.pro_app.lib.model.quote_categories.EditServiceCategoryJobPreferenceRequest
import com.sydetec.pro_app.lib.model.quote_categories.EditServiceCategoryPricingRequest
import com.sydetec.pro_app.lib.model.quote_categories.EditServiceCategoryTravelPrefRequest
import com.sydetec.pro_app.lib.model.quote_categories.EditServiceHoursResponse
import com.sydetec.pro_app.lib.model.quote_categories.FeatureByGenreResponse
import com.sydetec.pro_app.lib.model.quote_categories.GenreViewResponse
import com.sydetec.pro_app.lib.model.quote_categories.GroupIndexResponse
import com.sydetec.pro_app.lib.model.quote_categories.HighlightByGenreResponse
import com.sydetec.pro_app.lib.model.quote_categories.HighlightResponse
import com.sydetec.pro_app.lib.model.quote_categories.JobPreferenceResponse
import com.sydetec.pro_app.lib.model.quote_categories.ListAsTreeResponse
import com.sydetec.pro_app.lib.model.quote_categories.MyCategoriesGenreResponse
import com.sydetec.pro_app.lib.model.quote_categories.MyCategoriesResponse
import com.sydetec.pro_app.lib.model.quote_categories.MyCategoriesVendorCategoriesResponse
import com.sydetec.pro_app.lib.model.quote_categories.OtherCategoryListResponse
import com.sydetec.pro_app.lib.model.quote_categories.PricingFormResponse
import com.sydetec.pro_app.lib.model.quote_categories.PricingPreviewRequest
import com.sydetec.pro_app.lib.model.quote_categories.PricingPreviewResponse
import com.sydetec.pro_app.lib.model.quote_categories.QuoteCategoryGenreIndexResponse
import com.sydetec.pro_app.lib.model.quote_categories.QuoteCategorySubGenreIndexResponse
import com.sydetec.pro_app.lib.model.quote_categories.SearchResponse
import com.sydetec.pro_app.lib.model.quote_categories.ServiceHoursData
import com.sydetec.pro_app.lib.model.quote_categories.WrapperListResponse
import com.sydetec.pro_app.lib.model.quote_categories.WrapperViewResponse
import com.sydetec.pro_app.lib.model.quote_services.AddQuoteServiceCategoryResponse
import com.sydetec.pro_app.lib.model.quote_services.AutoQuoteOnResponse
import com.sydetec.pro_app.lib.model.quote_services.EditServiceCategoryResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceCategoryResponse

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit generates the implementation, and each method only builds a request; the request is
 * sent when the returned Single is subscribed, which then emits one parsed body or an error.
 */
interface QuoteCategoriesApi {
    /**
     * The meta value fills one path segment; categoryGroupMeta below reads from the group path
     * instead but parses into the same CategoryMetaResponse.
     */
    @GET("quote_categories/meta/{meta}.json")
    fun categoryMeta(@Path("meta") meta: String): Single<CategoryMetaResponse>

    @GET("quote_category_groups/meta/{meta}.json")
    fun categoryGroupMeta(@Path("meta") meta: String): Single<CategoryMetaResponse>

    /**
     * The genre is passed as a genre:{value} segment, whereas highlightByGenre and the index
     * filters use a genre_id key instead.
     */
    @GET("quote_categories/featured/genre:{genre}.json")
    fun featuredByGenre(@Path("genre") genre: String): Single<FeatureByGenreResponse>

    @GET("quote_categories/highlight.json")
    fun highlighted(): Single<HighlightResponse>

    @GET("quote_category_genre/{genre}.json")
    fun genreView(@Path("genre") genre: String): Single<GenreViewResponse>

    @GET("quote_category_genres/index.json")
    fun indexOfGenres(): Single<QuoteCategoryGenreIndexResponse>
    /**
     * Overloaded with the next method: the no-argument form parses
     * QuoteCategorySubGenreIndexResponse, while passing a genre ID adds a genre_id filter and
     * changes the parsed type to MyCategoriesGenreResponse.
     */
    @GET("quote_category_subgenres/index.json")
    fun indexOfSubgenres(): Single<QuoteCategorySubGenreIndexResponse>

    @GET("quote_category_subgenres/index/genre_id:{id}.json")
    fun indexOfSubgenres(@Path("id") genre_id: String): Single<MyCategoriesGenreResponse>
    @GET("quote_vendor_categories/index.json")
    fun indexOfVendorCategories(): Single<MyCategoriesVendorCategoriesResponse>
    /**
     * The type:tree segment is fixed, so this always requests the tree form of the category index.
     */
    @GET("quote_categories/index/type:tree.json")
    fun listAsTree(): Single<ListAsTreeResponse>

    @GET("quote_categories/highlight/genre_id:{id}.json")
    fun highlightByGenre(@Path("id") id: String): Single<HighlightByGenreResponse>

    @GET("quote_category/{slug}.json")
    fun viewBySlug(@Path("slug") slug: String): Single<CategoryViewBySlugResponse>

    /**
     * Both index overloads parse into MyCategoriesResponse; the String overload only adds a
     * genre_id filter segment.
     */
    @GET("quote_categories/index.json")
    fun index(): Single<MyCategoriesResponse>

    @GET("quote_categories/index/genre_id:{id}.json")
    fun index(@Path("id") genre_id: String): Single<MyCategoriesResponse>
    /**
     * POSTs an untyped map as the body, serialized by the configured converter; the map enforces
     * no fields, so the caller must put in every key the request needs.
     */
    @POST("quote_categories/related.json")
    fun related(@Body body : HashMap<String,Any>): Single<MyCategoriesResponse>

    /**
     * The display_type:image_row filter is fixed in the path, and groupViewBySlug reuses the
     * nested QuoteCategoryGroups type to parse a single group.
     */
    @GET("quote_category_groups/index/display_type:image_row.json")
    fun groupIndex(): Single<GroupIndexResponse>

    @GET("quote_category_group/{slug}.json")
    fun groupViewBySlug(@Path("slug") slug: String): Single<GroupIndexResponse.QuoteCategoryGroups>

    @GET("quote_category_wrappers/index.json")
    fun wrapperList(): Single<WrapperListResponse>

    @GET("quote_category_wrapper/{slug}.json")
    fun wrapperView(@Path("slug") slug: String): Single<WrapperViewResponse>

    /**
     * Retrofit URL-encodes path values by default, so a query such as red tiles is sent as
     * red%20tiles inside the segment.
     */
    @GET("quote_categories/search/{query}.json")
    fun search(@Path("query") query: String): Single<SearchResponse>

    /**
     * Same as autocomplete below, except for the consumer segment after the query.
     */
    @GET("quote_categories/auto_complete/{query}/consumer.json")
    fun autoCompleteCategoryConsumer(@Path("query") query: String): Single<AutocompleteResponse>

    @GET("quote_categories/auto_complete/{query}.json")
    fun autocomplete(@Path("query") query: String): Single<AutocompleteResponse>

    @GET("quote_service_categories/job_preference_form/{id}.json")
    fun jobPreference(@Path("id") categoryID: String): Single<JobPreferenceResponse>

    @GET("quote_service_categories/pricing_form/{categoryID}.json")
    fun pricingForm(@Path("categoryID") categoryID: String): Single<PricingFormResponse>

     /**
      * Paging is placed into the path as strings: page 2 with pageSize 20 gives
      * .../page:2/page_size:20.json, and the request object travels as the POST body.
      */
     @POST("quote_service_categories/pricing_preview/{categoryID}/page:{page}/page_size:{pageSize}.json")
    fun pricingPreview(
        @Path("categoryID") categoryID: String,
        @Path("page") page: String,
        @Path("pageSize") pageSize: String,
        @Body request: PricingPreviewRequest
    ): Single<PricingPreviewResponse>
    /**
     * Uses the new/v1 style with no .json suffix; setScheduleMatch at the end of the interface
     * posts to the matching edit path for the same quote service ID.
     */
    @GET("new/v1/quote_services/get_schedule_match/quote_service_id/{quote_service_id}")
    fun getScheduleMatch(@Path("quote_service_id") quoteServiceID: String): Single<EditServiceHoursResponse>

    /**
     * This method and the next seven all POST to the same edit/{id}.json URL, and only the body
     * class decides which fields are sent. Each method picks its own response type: this one and
     * the next four parse CommonSimpleResponse, while the hours, auto quote and budget edits each
     * parse a different type.
     */
    @POST("quote_service_categories/edit/{id}.json")
    fun editJobPreference(@Path("id") serviceCategoryID: String, @Body request: EditServiceCategoryJobPreferenceRequest): Single<CommonSimpleResponse>

    @POST("quote_service_categories/edit/{id}.json")
    fun editServiceArea(@Path("id") serviceCategoryID: String, @Body request: EditServiceCategoryAreaRequest): Single<CommonSimpleResponse>

    @POST("quote_service_categories/edit/{id}.json")
    fun editTravelPref(@Path("id") serviceCategoryID: String, @Body request: EditServiceCategoryTravelPrefRequest): Single<CommonSimpleResponse>

    @POST("quote_service_categories/edit/{id}.json")
    fun editDescription(@Path("id") serviceCategoryID: String, @Body request: EditServiceCategoryDescriptionRequest): Single<CommonSimpleResponse>

    @POST("quote_service_categories/edit/{id}.json")
    fun editPricing(@Path("id") serviceCategoryID: String, @Body request: EditServiceCategoryPricingRequest): Single<CommonSimpleResponse>
    @POST("quote_service_categories/edit/{id}.json")
    fun editServiceHours(@Path("id") serviceCategoryID: String, @Body request: EditServiceCategoryHoursRequest): Single<CommonStatusResponse>
    @POST("quote_service_categories/edit/{id}.json")
    fun editAutoQuoteOn(@Path("id") serviceCategoryID: String, @Body request: EditAutoQuoteOnRequest): Single<AutoQuoteOnResponse>
    @POST("quote_service_categories/edit/{id}.json")
    fun editBudget(@Path("id") serviceCategoryID: String, @Body request: EditServiceCategoryBudgetRequest): Single<EditServiceCategoryResponse>

    /**
     * The 0 segment is fixed: an ID of 12 requests quote_service_categories/index/0/12.json, and
     * the default empty ID leaves index/0/.json.
     */
    @GET("quote_service_categories/index/0/{serviceCategoryID}.json")
    fun quoteServiceCategory(@Path("serviceCategoryID") serviceCategoryID: String = ""): Single<QuoteServiceCategoryResponse>

    @GET("quote_service_category/.json")
    fun quoteServiceCategory(): Single<QuoteServiceCategoryResponse>

    /**
     * A POST with no body parameter; both IDs go into named segments, so service 5 and category 9
     * give add/quote_service_id:5/quote_category_id:9.json.
     */
    @POST("quote_service_categories/add/quote_service_id:{SERVICE_ID}/quote_category_id:{CATEGORY_ID}.json")
    fun addQuoteServiceCategory(
        @Path("SERVICE_ID") serviceID: String,
        @Path("CATEGORY_ID") categoryID: String
    ): Single<AddQuoteServiceCategoryResponse>

    @GET("quote_vendor_categories/pro_selection_list/quote_category_id:{quote_category_id}.json")
    fun othersCategoryList(@Path("quote_category_id") id: String) : Single<OtherCategoryListResponse>

    /**
     * The start and end dates are placed, after encoding, into the start_date and end_date
     * segments exactly as given; no date formatting happens here, so the caller supplies the
     * format the server expects.
     */
    @GET("quote_bids/auto_quote_charge_list/quote_service_category_id:{serviceCategoryID}/start_date:{startDate}/end_date:{endDate}.json")
    fun autoQuoteChargeList(@Path("serviceCategoryID") serviceCategoryID: String, @Path("startDate") startDate: String, @Path("endDate") endDate: String) : Single<AutoQuoteChargeListResponse>

    /**
     * Auto messages are addressed by the pair of service ID and category ID; delete and update
     * below use the same pair plus a request body, and both parse CommonSimpleResponse.
     */
    @GET("new/v1/quote_service_categories/get_auto_message/quote_service_id/{SERVICE_ID}/quote_category_id/{CATEGORY_ID}")
    fun getAutoMessage(
        @Path("SERVICE_ID") serviceId: String,
        @Path("CATEGORY_ID") categoryId: String
    ): Single<AutoMessageResponse>

    @POST("new/v1/quote_service_categories/delete_auto_message/quote_service_id/{SERVICE_ID}/quote_category_id/{CATEGORY_ID}")
    fun deleteAutoMessage(
        @Path("SERVICE_ID") serviceId: String,
        @Path("CATEGORY_ID") categoryId: String,
        @Body request: AutoMessageDeleteRequest
    ): Single<CommonSimpleResponse>

    @POST("new/v1/quote_service_categories/update_auto_message/quote_service_id/{SERVICE_ID}/quote_category_id/{CATEGORY_ID}")
    fun updateAutoMessage(
        @Path("SERVICE_ID") serviceId: String,
        @Path("CATEGORY_ID") categoryId: String,
        @Body request: AutoMessageUpdateRequest
    ): Single<CommonSimpleResponse>

    /**
     * Takes the same service and category ID pair and parses the reply into CommonResultResponse.
     */
    @GET("new/v1/quote_vendor_categories/has_same_list/quote_service_id/{SERVICE_ID}/quote_category_id/{CATEGORY_ID}")
    fun hasSameList(
        @Path("SERVICE_ID") serviceId: String,
        @Path("CATEGORY_ID") categoryId: String
    ): Single<CommonResultResponse>

    /**
     * Counterpart of getScheduleMatch: it posts a ServiceHoursData body, a different type from the
     * EditServiceHoursResponse that the read returns.
     */
    @POST("new/v1/quote_services/edit_schedule_match/quote_service_id/{quote_service_id}")
    fun setScheduleMatch(@Path("quote_service_id") quoteServiceID: String, @Body request: ServiceHoursData): Single<CommonSimpleResponse>

}

/*
 * Wraps the Retrofit-generated QuoteCategoriesApi for browsing quote categories and managing a
 * vendor's service categories, and returns each call as an RxJava Single passed through
 * applyRequestProcess(), which comes from RequestProcessService. Most methods forward their
 * arguments unchanged. The edit methods nest the values in a request object that repeats the quote
 * service category id, and that id also goes as a separate argument. A few methods derive values
 * first: editPricing picks the request shape by mode, autoQuoteChargeList computes a week-to-date
 * range, and the two-argument quoteServiceCategory chains a list fetch with an optional create
 * call.
 */
package com.sydetec.pro_app.lib.service

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.sydetec.pro_app.lib.api.QuoteCategoriesApi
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
import com.sydetec.pro_app.lib.model.quote_services.EditServiceCategoryResponse
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceCategory
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceCategoryItem
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceCategoryResponse
import com.sydetec.pro_app.lib.utils.StringUtils

import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import retrofit2.Retrofit

/**
 * Uses the Retrofit instance only to build the api proxy when the object is constructed, and holds
 * no other state, so calls can be made in any order.
 */
class QuoteCategoriesService(private val retrofit: Retrofit) :
    RequestProcessService() {
    /**
     * Created once per service instance; every public method below delegates to this proxy and
     * then composes applyRequestProcess() onto the result.
     */
    private var api: QuoteCategoriesApi = retrofit.create(QuoteCategoriesApi::class.java)

    /**
     * Fetches the categories with no genre filter; the overload below sends genre_id and gets back
     * the same response type.
     */
    fun index(): Single<MyCategoriesResponse> {
        return api.index().compose(applyRequestProcess())
    }

    fun index(genre_id: String): Single<MyCategoriesResponse> {
        return api.index(genre_id).compose(applyRequestProcess())
    }

    fun listAsTree(): Single<ListAsTreeResponse> {
        return api.listAsTree().compose(applyRequestProcess())
    }

    fun indexOfGenres(): Single<QuoteCategoryGenreIndexResponse> {
        return api.indexOfGenres().compose(applyRequestProcess())
    }

    fun indexOfVendorCategories(): Single<MyCategoriesVendorCategoriesResponse> {
        return api.indexOfVendorCategories().compose(applyRequestProcess())
    }

    fun othersCategoryList(id: String): Single<OtherCategoryListResponse> {
        return api.othersCategoryList(id).compose(applyRequestProcess())
    }

    /**
     * Forwards the service id and category id and returns the server's answer as a
     * CommonResultResponse.
     */
    fun hasSameList(serviceId: String, categoryId: String): Single<CommonResultResponse> {
        return api.hasSameList(serviceId, categoryId).compose(applyRequestProcess())
    }

    /**
     * Unlike the genre-filtered overload below, which returns MyCategoriesGenreResponse, this
     * unfiltered call returns QuoteCategorySubGenreIndexResponse.
     */
    fun indexOfSubGenres(): Single<QuoteCategorySubGenreIndexResponse> {
        return api.indexOfSubgenres().compose(applyRequestProcess())
    }

    fun indexOfSubGenres(genre_id: String): Single<MyCategoriesGenreResponse> {
        return api.indexOfSubgenres(genre_id).compose(applyRequestProcess())
    }

    /**
     * Declares JsonProcessingException for Java callers, because building the request map goes
     * through StringUtils.toHashMap.
     */
    @Throws(JsonProcessingException::class)
    fun relatedByCategoryId(category_ids: List<String>): Single<MyCategoriesResponse> {
        // A local class whose @JsonProperty fields give the request map its keys, selected_ids and
        // filter_ids.
        data class dataDef(
                @JsonProperty
                var selected_ids: List<String>,
                @JsonProperty
                var filter_ids: List<String>
        )

        // The same list fills both fields; for example, ["12","34"] is sent as selected_ids
        // ["12","34"] and as filter_ids ["12","34"].
        val def = dataDef(category_ids, category_ids)
        // The object is turned into a map with StringUtils.toHashMap and passed to api.related,
        // not sent as a typed body.
        return api.related(StringUtils.toHashMap(def)).compose(
            applyRequestProcess()
        )
    }

    fun highlighted(): Single<HighlightResponse> {
        return api.highlighted().compose(applyRequestProcess())
    }

    fun highlightByGenre(id: String): Single<HighlightByGenreResponse> {
        return api.highlightByGenre(id).compose(applyRequestProcess())
    }

    fun featuredByGenre(genre: String): Single<FeatureByGenreResponse> {
        return api.featuredByGenre(genre).compose(applyRequestProcess())
    }

    /**
     * The argument is forwarded unchanged to api.viewBySlug, so a slug or an id goes through the
     * same endpoint.
     */
    fun viewCategoryBySlugOrID(slug: String): Single<CategoryViewBySlugResponse> {
        return api.viewBySlug(slug).compose(applyRequestProcess())
    }

    fun search(query: String): Single<SearchResponse> {
        return api.search(query).compose(applyRequestProcess())
    }

    fun autocomplete(query: String): Single<AutocompleteResponse> {
        return api.autocomplete(query).compose(applyRequestProcess())
    }

    fun autoCompleteCategoryConsumer(query: String): Single<AutocompleteResponse> {
        return api.autoCompleteCategoryConsumer(query).compose(applyRequestProcess())
    }

    fun genreView(genre: String): Single<GenreViewResponse> {
        return api.genreView(genre).compose(applyRequestProcess())
    }

    fun groupIndex(): Single<GroupIndexResponse> {
        return api.groupIndex().compose(applyRequestProcess())
    }

    /**
     * The result type is nullable, so subscribers must handle a missing group.
     */
    fun groupBySlug(slug: String): Single<GroupIndexResponse.QuoteCategoryGroups?> {
        return api.groupViewBySlug(slug).compose(applyRequestProcess())
    }

    fun categoryMeta(meta: String): Single<CategoryMetaResponse> {
        return api.categoryMeta(meta).compose(applyRequestProcess())
    }

    fun categoryGroupMeta(meta: String): Single<CategoryMetaResponse> {
        return api.categoryGroupMeta(meta).compose(applyRequestProcess())
    }

    fun wrapperView(slug: String): Single<WrapperViewResponse> {
        return api.wrapperView(slug).compose(applyRequestProcess())
    }

    fun wrapperList(): Single<WrapperListResponse> {
        return api.wrapperList().compose(applyRequestProcess())
    }

    fun jobPreference(categoryID: String): Single<JobPreferenceResponse> {
        return api.jobPreference(categoryID).compose(applyRequestProcess())
    }

    fun addQuoteServiceCategory(serviceID: String, categoryID: String): Single<AddQuoteServiceCategoryResponse> {
        return api.addQuoteServiceCategory(serviceID, categoryID).compose(applyRequestProcess())
    }

    /**
     * The id is sent twice, once as the call's first argument and once inside the nested request
     * data next to the description.
     */
    fun editDescription(quoteServiceCategoryID: String, description: String): Single<CommonSimpleResponse> {
        val request = EditServiceCategoryDescriptionRequest(
                EditServiceCategoryDescriptionRequest.QuoteServiceCategoryData(
                        quoteServiceCategoryID,
                        description))
        return api.editDescription(quoteServiceCategoryID, request).compose(applyRequestProcess())
    }

    /**
     * apply_to_service_ids may be null and is placed into the request as given, along with the
     * service_area list.
     */
    fun editServiceArea(quoteServiceCategoryID: String, service_area: List<String>, apply_to_service_ids: List<String>?): Single<CommonSimpleResponse> {
        val data = EditServiceCategoryAreaRequest.QuoteServiceCategoryData(quoteServiceCategoryID,
                service_area,
                apply_to_service_ids)
        val request = EditServiceCategoryAreaRequest(data)
        return api.editServiceArea(quoteServiceCategoryID, request).compose(applyRequestProcess())
    }

    /**
     * The three travel flags are Strings, not Booleans, and go into the request in the order of
     * the parameters.
     */
    fun editTravelPref(quoteServiceCategoryID: String, is_service_professional_travels_to_me: String, is_customer_travel_to_me: String, is_over_phone_or_internet: String): Single<CommonSimpleResponse> {
        val data = EditServiceCategoryTravelPrefRequest.QuoteServiceCategoryData(
                quoteServiceCategoryID,
                is_service_professional_travels_to_me,
                is_customer_travel_to_me,
                is_over_phone_or_internet)
        val request = EditServiceCategoryTravelPrefRequest(data)
        return api.editTravelPref(quoteServiceCategoryID, request).compose(applyRequestProcess())
    }

    /**
     * The preference map is keyed by String, and allow_broad_match is a String; both are wrapped
     * unchanged with the id.
     */
    fun editJobPreference(quoteServiceCategoryID: String, jobPreference: Map<String, EditServiceCategoryJobPreferenceRequest.DataFormRequest>, allow_broad_match: String): Single<CommonSimpleResponse> {
        val data = EditServiceCategoryJobPreferenceRequest.QuoteServiceCategoryData(
                quoteServiceCategoryID,
                jobPreference,
                allow_broad_match)
        val request = EditServiceCategoryJobPreferenceRequest(data)
        return api.editJobPreference(quoteServiceCategoryID, request).compose(applyRequestProcess())
    }

    /**
     * Returns a CommonStatusResponse, whereas the other edits return CommonSimpleResponse or
     * EditServiceCategoryResponse.
     */
    fun editServiceHours(quoteServiceCategoryID: String, scheduleMatchType: String): Single<CommonStatusResponse> {
        val data = EditServiceCategoryHoursRequest.QuoteServiceCategoryData(quoteServiceCategoryID,
                scheduleMatchType)
        val request = EditServiceCategoryHoursRequest(data)
        return api.editServiceHours(quoteServiceCategoryID, request).compose(applyRequestProcess())
    }

    fun editPricing(quoteServiceCategoryID: String, pricingMode: Int, pricingNote: String?, pricing: QuoteServiceCategory.Pricing?): Single<CommonSimpleResponse> {
        // Mode 0 ignores pricing. Any other mode needs a non-null pricing, because the !! below
        // throws NullPointerException while the request is being built, before any Single exists.
        return when (pricingMode) {
            // Mode 0: price is negotiated, sent with a fixed label and the note
            0 -> {
                // Positional arguments: the id, the mode 0, the fixed label text and the nullable
                // note.
                val request = EditServiceCategoryPricingRequest(
                        EditServiceCategoryPricingRequest.QuoteServiceCategoryData(
                                quoteServiceCategoryID,
                                0,
                                "洽談後報價",
                                pricingNote))
                api.editPricing(quoteServiceCategoryID, request).compose(applyRequestProcess())
            }
            else -> {
                // critical_order is the first key of pricing.critical that is neither "extra" nor
                // "discount". Keys ["extra","hourly","discount"] in that iteration order give
                // "hourly". A null critical map, or one holding only those two keys, gives null.
                val request = EditServiceCategoryPricingRequest(
                    EditServiceCategoryPricingRequest.QuoteServiceCategoryData(
                        id = quoteServiceCategoryID,
                        pricing_mode = pricingMode,
                        quote_pricing = pricing,
                        critical_order = pricing!!.critical?.keys?.firstOrNull { item -> !(item == "extra" || item == "discount") }))
                api.editPricing(quoteServiceCategoryID, request).compose(applyRequestProcess())
            }
        }
    }

    /**
     * The budget String is wrapped with the id, and the result is an EditServiceCategoryResponse.
     */
    fun editBudget(quoteServiceCategoryID: String, budget: String): Single<EditServiceCategoryResponse> {
        val request = EditServiceCategoryBudgetRequest(
                EditServiceCategoryBudgetRequest.QuoteServiceCategoryData(
                        quoteServiceCategoryID,
                        budget))
        return api.editBudget(quoteServiceCategoryID, request).compose(applyRequestProcess())
    }

    /**
     * The Boolean becomes "1" for true and "0" for false inside the request.
     */
    fun autoQuoteOn(quoteServiceCategoryID: String, on: Boolean): Single<CommonSimpleResponse> {
        val request = EditAutoQuoteOnRequest(
                EditAutoQuoteOnRequest.QuoteServiceCategoryData(
                        quoteServiceCategoryID,
                        if (on) "1" else "0"))
        return api.editAutoQuoteOn(quoteServiceCategoryID, request).compose(applyRequestProcess())
    }

    /**
     * The category id, page and pageSize go as separate arguments; only the zip code and the
     * questionnaire answers go into the request body.
     */
    fun pricingPreview(categoryID: String, page: String, pageSize: String, zipCode: String, questionnaireMap: Map<String, String>): Single<PricingPreviewResponse> {
        val request = PricingPreviewRequest(zipCode, questionnaireMap)
        return api.pricingPreview(categoryID, page, pageSize, request).compose(applyRequestProcess())
    }

    fun pricingForm(categoryID: String): Single<PricingFormResponse> {
        return api.pricingForm(categoryID).compose(applyRequestProcess())
    }

    /**
     * Requests charges from the Monday of the current week through today, both written as
     * yyyy-MM-dd.
     */
    fun autoQuoteChargeList(quoteServiceCategoryID: String): Single<AutoQuoteChargeListResponse> {
        val df = SimpleDateFormat("yyyy-MM-dd")
        // The formatter prints GMT dates, while Calendar.getInstance() works in the default zone,
        // so the printed dates are the GMT dates of those instants.
        df.timeZone = TimeZone.getTimeZone("GMT")
        val cal = Calendar.getInstance()
        // monday
        cal.add(Calendar.DAY_OF_MONTH, -((cal[Calendar.DAY_OF_WEEK] + 5) % 7))
        // Only the date moves; cal keeps the current time of day, which affects the result only
        // through the GMT conversion above.
        val from = df.format(cal.time)
        val to = df.format(Date()) // today's date

        return api.autoQuoteChargeList(quoteServiceCategoryID, from, to).compose(applyRequestProcess())
    }

    /**
     * The empty default selects the endpoint that takes no id; a non-empty id selects the endpoint
     * for that single record.
     */
    fun quoteServiceCategory(serviceCategoryID: String = ""): Single<QuoteServiceCategoryResponse> {
        return if (serviceCategoryID.isNotEmpty()) {
            api.quoteServiceCategory(serviceCategoryID).compose(applyRequestProcess())
        } else {
            api.quoteServiceCategory().compose(applyRequestProcess())
        }
    }

    fun quoteServiceCategory(serviceID: String, categoryID: String): Single<QuoteServiceCategory> {
        // Reuse the matching service category if it exists, otherwise create it
        return quoteServiceCategory().flatMap { serviceMap: QuoteServiceCategoryResponse ->
            val serviceCategoryItem: QuoteServiceCategoryItem? = serviceMap.find { it.quoteServiceCategory.quote_service_id == serviceID && it.quoteServiceCategory.quote_category_id == categoryID }
            // When a match exists, it is emitted directly with no second request. Otherwise
            // addQuoteServiceCategory creates one, and only res.data.quoteServiceCategory is
            // passed on. The list fetch always runs first, so if it fails, nothing is created.
            serviceCategoryItem?.let {
                Single.just(it.quoteServiceCategory)
            }
                    ?: addQuoteServiceCategory(serviceID, categoryID).map { res -> res.data.quoteServiceCategory }
        }
    }

    /**
     * The auto-message calls are keyed by the service id and category id pair rather than by a
     * quote service category id.
     */
    fun getAutoMessage(serviceId: String, categoryId: String): Single<AutoMessageResponse> {
        return api.getAutoMessage(serviceId, categoryId).compose(applyRequestProcess())
    }

    fun updateAutoMessage(serviceId: String, categoryId: String, request: AutoMessageUpdateRequest): Single<CommonSimpleResponse> {
        return api.updateAutoMessage(serviceId, categoryId, request).compose(applyRequestProcess())
    }

    /**
     * Deletion sends a request object as well as the two ids.
     */
    fun deleteAutoMessage(serviceId: String, categoryId: String, request: AutoMessageDeleteRequest): Single<CommonSimpleResponse> {
        return api.deleteAutoMessage(serviceId, categoryId, request).compose(applyRequestProcess())
    }

    /**
     * The schedule match is read by quote service id, not by category, and comes back as an
     * EditServiceHoursResponse.
     */
    fun getScheduleMatch(quoteServiceID: String): Single<EditServiceHoursResponse> {
        return api.getScheduleMatch(quoteServiceID).compose(applyRequestProcess())
    }

    /**
     * Writes the schedule for the same quote service id by sending the ServiceHoursData as given.
     */
    fun setScheduleMatch(quoteServiceID: String, request: ServiceHoursData): Single<CommonSimpleResponse> {
        return api.setScheduleMatch(quoteServiceID, request).compose(applyRequestProcess())
    }
}

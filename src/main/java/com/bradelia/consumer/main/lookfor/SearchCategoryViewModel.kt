/*
 * Turns typed queries into category lists for the search screen. search stores the latest query,
 * then either clears the result or asks the web service for autocomplete matches. searchRequest()
 * maps each stored response into display rows. Selections pass through selectCategory to
 * onSelectCategory subscribers.
 */
package com.bradelia.consumer.main.lookfor

import com.bradelia.consumer.common.BaseViewModel
import com.sydetec.pro_app.lib.model.quote_categories.AutocompleteResponse
import com.sydetec.pro_app.lib.model.quote_categories.AutocompleteResponse.CategoriesItem
import com.sydetec.pro_app.lib.model.quote_categories.CategoryItem
import com.sydetec.pro_app.lib.model.quote_categories.QuoteCategory
import com.sydetec.pro_app.lib.service.WebServiceManager

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SearchCategoryViewModel(
    val webService:WebServiceManager
) : BaseViewModel() {
    /**
     * These subjects start with default values, so new subscribers get the latest query or
     * response at once and queryEvent.value!! holds.
     */
    private val queryEvent = BehaviorSubject.createDefault<String>("")
    private val searchRequest = BehaviorSubject.createDefault<AutocompleteResponse>(
        AutocompleteResponse(emptyList(),emptyList()
    ))

    private val selectCategoryEvent = PublishSubject.create<CategoryItem>()

    fun search(query:String){
        queryEvent.onNext(query)
        if(query.isEmpty()){
            searchRequest.onNext(AutocompleteResponse(emptyList(),emptyList()))
            return
        }
        // A response is kept only if its query is still the latest. For example, typing "ab" then
        // "abc" drops an "ab" reply that arrives late. Errors are ignored, so the last list stays
        // on screen.
        webService.quoteCategoriesService.autoCompleteCategoryConsumer(query).subscribe({ it ->
            if(queryEvent.value == query){
                searchRequest.onNext(it)
            }
        }, { _ -> })
    }

    fun searchRequest(): Observable<List<CategoriesItem>> {
        return searchRequest.map { autocomplete ->
            val notSupported = autocomplete.app_not_support_slug
            // Drops categories whose slug appears in the unsupported list.
            val categories = autocomplete.quote_categories.filter { !notSupported.contains(it.quoteCategory.slug ?: "") }
            val categoriesMore = CategoriesItem(QuoteCategory(
                id = "-1",
                display_text = "查看所有服務"
            ))
            // When no matches remain for a non-empty query, an id "-1" notice comes before the
            // trailing entry. An empty query yields only the trailing entry, so the list is never
            // empty.
            if(categories.isEmpty() && queryEvent.value!!.isNotEmpty()){
                listOf(CategoriesItem(QuoteCategory(id = "-1", display_text = "沒有此搜尋結果"))) + categoriesMore
            } else {
                categories + categoriesMore
            }
        }
    }

    fun selectCategory(item: CategoryItem){
        selectCategoryEvent.onNext(item)
    }

    fun onSelectCategory(): Observable<CategoryItem> {
        return selectCategoryEvent.hide()
    }
}

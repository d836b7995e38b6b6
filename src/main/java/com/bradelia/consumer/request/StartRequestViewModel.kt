/*
 * Loads one quote category by slug or id and caches it in a BehaviorSubject that the activity and
 * the request flow both read. start must run first: until its web call succeeds, numberOfPros and
 * averageQuoteTime emit nothing and startRequest waits. Request state itself is held by
 * RequestManager, which this class drives.
 */
package com.bradelia.consumer.request

import android.content.Context
import com.bradelia.consumer.common.BaseViewModel
import com.sydetec.pro_app.lib.model.quote_categories.CategoryViewBySlugResponse
import com.sydetec.pro_app.lib.service.WebServiceManager
import com.sydetec.pro_app.lib.utils.StringUtils
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class StartRequestViewModel(val webService: WebServiceManager, private val requestManager: RequestManager) :
    BaseViewModel() {
    private val category = BehaviorSubject.create<CategoryViewBySlugResponse>()

    fun start(categoryId: String, selectedQuestionnaire: Map<String, List<String>>) {

        requestManager.updateQuestionnaire(selectedQuestionnaire)

        // The subscription is not kept in subscriptions, so stop does not cancel it; a failure is
        // only printed and leaves category empty.
        webService.quoteCategoriesService
            .viewCategoryBySlugOrID(categoryId)
            .subscribe({ response ->
                category.onNext(response)
            }, { error ->
                error.printStackTrace()
            })
    }

    fun stop() {
        subscriptions.clear()
    }

    fun startRequest(
        context: Context,
        serviceId: String?,
        preserveActionKey: String?,
        preserveNote: String?
    ) {


        subscriptions.add(category
            .take(1)
            .doOnNext {
                requestManager.startRequest(it, serviceId, preserveActionKey, preserveNote)
            }
            .flatMapSingle {
                // Opening the form needs the first page from RequestManager, fetched only after
                // startRequest has recorded the request.
                requestManager.nextPage(null)
            }
            .subscribe({
                requestManager.startFormActivity(it, context)
            }, { error ->
                error.printStackTrace()
            }))
    }

    fun numberOfPros(): Observable<String> {
        return category.map {
            val count = it.quote_category.quoteCategory.quote_service_count ?: ""
            // A missing or non-numeric count becomes 0 and shows the below-50 text; for "120" the
            // count itself is shown, for "49" the below-50 text.
            return@map if ((count.toIntOrNull() ?: 0) < 50){
                "目前有低於50位專家進駐"
            }else{
                "目前有${count}位專家進駐"
            }

        }
    }


    fun averageQuoteTime(): Observable<CharSequence> {
        return category.map {
            val time = it.quote_category.quoteCategory.average_response_time_sec
            val duration = time?.toLongOrNull() ?: 0
            // Empty text makes the activity keep its default description. A missing time gives
            // duration 0; "90" gives 90000 ms to formatInterval.
            if (it.quote_category.quoteCategory.is_support_auto_quote == "1" || time == "0") "" else StringUtils.formatInterval(
                duration * 1000
            )
        }
    }


}

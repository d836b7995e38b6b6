/*
 * Relays category selections as events. selectCategory pushes an item into a PublishSubject, and
 * onSelectCategory exposes it. Items sent while nothing is subscribed are dropped.
 */
package com.bradelia.consumer.main.lookfor

import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.main.GenreListRepo
import com.sydetec.pro_app.lib.model.quote_categories.CategoryItem
import com.sydetec.pro_app.lib.service.WebServiceManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class MainGenreViewModel(
    service: WebServiceManager,
    val genreListRepo: GenreListRepo
) : BaseViewModel() {
    private val selectCategoryEvent: PublishSubject<CategoryItem> =
        PublishSubject.create()

    fun selectCategory(category: CategoryItem) {selectCategoryEvent.onNext(category)}
    /**
     * hide exposes the stream without letting subscribers cast it back to a subject and emit.
     */
    fun onSelectCategory(): Observable<CategoryItem> =
        selectCategoryEvent.hide()
}

/*
 * Passes category selections on as a stream. selectCategory pushes an item into a PublishSubject,
 * and onSelectCategory exposes it read-only, so subscribers get only the selections made after
 * they subscribe.
 */
package com.bradelia.consumer.main.lookfor

import com.bradelia.consumer.common.BaseViewModel
import com.sydetec.pro_app.lib.model.quote_categories.CategoryItem
import com.sydetec.pro_app.lib.service.WebServiceManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class WrapperCategoryViewModel(
    service:WebServiceManager
) : BaseViewModel() {
    private val selectCategoryEvent = PublishSubject.create<CategoryItem>()

    fun selectCategory(item: CategoryItem){
        selectCategoryEvent.onNext(item)
    }

    fun onSelectCategory(): Observable<CategoryItem> {
        return selectCategoryEvent.hide()
    }
}

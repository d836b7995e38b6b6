/*
 * Fetches a sub-genre index and a list of category groups from the web service once, at
 * construction, and caches each in a BehaviorSubject, so later subscribers get the latest value.
 * Group lookups read the cached group list synchronously, while getGenre maps the cached index by
 * tab position. Two fixed six-entry lists pair the same names, in the same order, with icon or
 * selector drawables.
 */
package com.bradelia.consumer.main

import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_categories.GroupIndexResponse
import com.sydetec.pro_app.lib.model.quote_categories.QuoteCategorySubGenreGenreData
import com.sydetec.pro_app.lib.model.quote_categories.QuoteCategorySubGenreIndexResponse
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class GenreListRepo(val webServiceManager: WebServiceManager) {

    /**
     * Both subjects stay empty until their requests in init succeed.
     */
    private val genreIndex = BehaviorSubject.create<QuoteCategorySubGenreIndexResponse>()
    private val groupList = BehaviorSubject.create<List<GroupIndexResponse.QuoteCategoryGroups>>()

    init {
        webServiceManager.quoteCategoriesService
                .indexOfSubGenres()
                .retry(10)
                .subscribe({ genreIndex.onNext(it) },
                        { it.printStackTrace() })

        webServiceManager.quoteCategoriesService
                .groupIndex()
                .subscribe({ groupList.onNext(it.quote_category_groups) },
                        { it.printStackTrace() })
    }

    fun groupList(): Observable<List<GroupIndexResponse.QuoteCategoryGroups>> {
        // hide() lets callers observe the list without being able to push values into the subject.
        return groupList.hide()
    }

    fun findParentCategory(groupId: String): SimpleCategory? {
        // Flattens every group's categories and returns the first whose id matches, or null. Call
        // only after groupList has emitted, since value!! throws while the subject is still empty.
        return groupList.value!!
                .map { it.quoteCategories }
                .flatten()
                .find { it.quoteCategory.id == groupId }?.quoteCategory
    }

    fun findGroupName(category: SimpleCategory): String {
        // Returns the name of the first group holding an equal category, or an empty string if
        // none does; the same emitted-first precondition applies.
        return groupList.value!!.find {
            it.quoteCategories.any {
                it.quoteCategory == category
            }
        }?.quoteCategoryGroup?.name ?: ""
    }

    // Maps the genre tab position to its sub-genre index key
    fun getGenre(position: Int): Observable<QuoteCategorySubGenreGenreData> {
        return genreIndex.map {
            // Positions 1 and 2 read keys "3" and "2", so keys do not follow position order;
            // position 5 and any other value, including negatives, fall through to "14".
            when (position) {
                0 -> {
                    it["1"]
                }
                1 -> {
                    it["3"]
                }
                2 -> {
                    it["2"]
                }
                3 -> {
                    it["4"]
                }
                4 -> {
                    it["5"]
                }
                else -> {
                    it["14"]
                }
            }
        }
    }

    val genreList: List<GenreListModel> = listOf(
            GenreListModel(name = "居家", imageLocation = R.drawable.ic_btn_home),
            GenreListModel(name = "學習", imageLocation = R.drawable.ic_btn_note),
            GenreListModel(name = "活動", imageLocation = R.drawable.ic_btn_date),
            GenreListModel(name = "健康", imageLocation = R.drawable.ic_btn_like),
            GenreListModel(name = "商業", imageLocation = R.drawable.ic_btn_business),
            GenreListModel(name = "其他", imageLocation = R.drawable.ic_btn_more)
    )

    val allSelectorGenreList: List<GenreListModel> = listOf(
            GenreListModel(name = "居家", imageLocation = R.drawable.selector_home),
            GenreListModel(name = "學習", imageLocation = R.drawable.selector_note),
            GenreListModel(name = "活動", imageLocation = R.drawable.selector_date),
            GenreListModel(name = "健康", imageLocation = R.drawable.selector_like),
            GenreListModel(name = "商業", imageLocation = R.drawable.selector_business),
            GenreListModel(name = "其他", imageLocation = R.drawable.selector_more)
    )

    fun getGenreModel(name: String): GenreListModel {
        // An unknown name yields a GenreListModel with an empty name and image 0 rather than null.
        return allSelectorGenreList.firstOrNull { it.name == name } ?: GenreListModel()
    }

}

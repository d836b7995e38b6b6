/*
 * Drives a searchable list of pros for one category, narrowed by a saved or chosen location and by
 * questionnaire answers. updateCategory must run first: it resolves the category and fetches its
 * quote form fields, then applies the saved location or asks for one. Each location or
 * applied-filter change resets paging and calls loadProPage, which sends the category, location
 * and applied answers to pricingPreview. LoadMoreFunction owns the paged data, and init forwards
 * its streams into LiveData. Answers are edited in selectedQuestionnaire and only reach requests
 * once filterQuestionnaire() copies them into filterQuestionnaire.
 */
package com.bradelia.consumer.request.prosearch

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.common.AreaCodeManager
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.common.ISharedPreferenceManager
import com.bradelia.consumer.common.LoadMoreFunction
import com.bradelia.consumer.main.GenreListRepo
import com.bradelia.consumer.profile.ProAddress
import com.bradelia.consumer.profile.ProStatisticsType
import com.bradelia.consumer.profile.ProfileCreator
import com.bradelia.consumer.profile.ProfileNextButton
import com.sydetec.pro_app.lib.model.quote_categories.PricingInfo
import com.sydetec.pro_app.lib.model.quote_categories.ProList
import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField
import com.sydetec.pro_app.lib.model.quote_categories.Rules
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class ProSearchViewModel(
        val repository: IProSearchRepository,
        val areaCodeManager: AreaCodeManager,
        val genreListRepo: GenreListRepo,
        val sharedPreferenceManager: ISharedPreferenceManager
) : BaseViewModel() {
    /**
     * categoryId, categoryName and simpleCategory are lateinit and set only by updateCategory, so
     * loadProPage and selectedPro throw if called before it.
     */
    lateinit var categoryId: String
    lateinit var categoryName: String
    lateinit var simpleCategory: SimpleCategory
    /**
     * A BehaviorSubject, so a subscriber to queryCategoryName() gets the latest name at once.
     */
    private val queryCategoryName = BehaviorSubject.create<String>()

    val proListEvent = MutableLiveData<List<ProList>>()
    private val loadMorePro = LoadMoreFunction<ProList>()

    val loadMoreCompleteEvent = MutableLiveData<Boolean>()
    val noMorePages = MutableLiveData<Boolean>()

    /**
     * "0" is the value filterLocation uses for the 台灣全區 entry, so requests start unfiltered by
     * location.
     */
    private var locationFilter = "0"

    /**
     * 台灣全区 is put first, so index 0 in setCounty and filterLocation always means no county filter.
     */
    val countyList = listOf("台灣全區") + areaCodeManager.areaZipTable.data.flatMap { it.keys }
    val filterAreaEvent = MutableLiveData<List<String>>()

    var selectedCounty = ""
    var selectedArea = ""

    var quoteFormFields: List<QuoteFormField> = emptyList()
    val filterQuoteFormFieldEvent = MutableLiveData<List<QuoteFormField>>()
    /**
     * Answers being edited; each value is a list of option titles keyed by field id, and entries
     * added in this class are mutable lists, which multipleOptionClicked's cast relies on.
     */
    var selectedQuestionnaire = mutableMapOf<String, List<String>>()
    /**
     * Answers last applied; only these are sent with requests and passed to the profile page.
     */
    var filterQuestionnaire = mutableMapOf<String, List<String>>()
    val queryItemCountEvent = MutableLiveData<Int>()

    val requestLocationEvent = MutableLiveData<Boolean>()
    val selectedLocationEvent = MutableLiveData<String>()
    val closeLocationWindow = MutableLiveData<Boolean>()
    val closeQuestionnaireWindow = MutableLiveData<Boolean>()

    val toProfilePageEvent = MutableLiveData<ProfileCreator>()

    init {
        subscriptions.add(
                loadMorePro.allData().subscribe {
                    proListEvent.value = it
                }
        )

        subscriptions.add(
                loadMorePro.loadMoreCompleteEvent().subscribe {
                    loadMoreCompleteEvent.value = it
                }
        )

        subscriptions.add(
                loadMorePro.noMorePages().subscribe {
                    noMorePages.value = it
                }
        )
    }

    fun updateCategory(category: SimpleCategory) {
        // A non-empty category_ids means the parent is looked up; if none is found, that string
        // itself becomes categoryId.
        val categoryId = category.category_ids.orEmpty()

        if (categoryId.isEmpty()) {
            simpleCategory = category
            this.categoryId = category.id
            this.categoryName = category.display_name
        } else {
            val parentCategory = genreListRepo.findParentCategory(categoryId)
            if (parentCategory != null) {
                this.simpleCategory = parentCategory
                this.categoryId = parentCategory.id
                this.categoryName = parentCategory.display_name
            } else {
                this.simpleCategory = category
                this.categoryId = categoryId
                this.categoryName = if (category.display_name.isNotEmpty()) category.display_name else genreListRepo.findGroupName(category)
            }
        }

        // The name is emitted before the form fields arrive, since it depends only on the
        // resolution above.
        queryCategoryName.onNext(this.categoryName)

        subscriptions.add(
                repository.getQuoteFormField(this.categoryId)
                        .subscribe({
                            // Keeps only fields that are job preferences or have critical or
                            // combination pricing; the questionnaire is then cleared so answers
                            // from the previous category don't remain.
                            quoteFormFields = it.quote_category.quoteFormField.filter {
                                it.is_job_preference == "1" || it.pricing_type == "critical" || it.pricing_type == "combination"
                            }
                            updateCategoryAndResetQuestionnaire()
                        }, {
                            it.printStackTrace()
                        })
        )

        // Without a saved location no page is loaded here; requestLocationEvent asks the view for
        // one.
        sharedPreferenceManager.getLastLocation()?.let {
            prepareLocation(it.first, it.second)
        } ?: run {
            requestLocationEvent.value = true
        }
    }

    private fun loadProPage(page: Int) {
        closeLocationWindow.value = true
        closeQuestionnaireWindow.value = true

        subscriptions.add(
                repository.pricingPreview(this.categoryId, page.toString(), "20", locationFilter, queryQuestionnaireFilter())
                        .subscribe({ response ->
                            loadMorePro.loadData(response.data._meta_data, response.data.proList
                                    ?: listOf())
                            loadMorePro.loadMoreComplete()
                        }, {
                            it.printStackTrace()
                            loadMorePro.loadMoreComplete()
                        })
        )
    }

    /**
     * Clears paged data before page 1, so results from earlier filters are dropped.
     */
    fun refresh() {
        loadMorePro.reset()
        loadProPage(1)
    }

    fun loadMore() {
        loadMorePro.loadMore { loadProPage(it) }
    }

    fun selectedPro(item: ProList) {
        val profileCreator = ProfileCreator.Builder()
                .setServiceId(item.info?.quoteService?.id ?: "")
                .setCategoryId(categoryId)
                .setCategoryName(categoryName)
                .setPricingInfo(item.pricing_info ?: PricingInfo(null, null))
                .setServiceStatisticsType(ProStatisticsType.HIRED_AND_REVIEW)
                .setProAddressType(ProAddress.BRIEF)
                .setAction(ProfileNextButton.PRICE)
                .setSelectedQuestionnaire(filterQuestionnaire)
                .setSlug(simpleCategory.slug ?: "")
                .setFromProSearch(true)
                .build()
        toProfilePageEvent.value = profileCreator
    }

    // region location

    fun saveLastLocation(county: String, area: String?) {
        // A null area is saved and used as the county-wide entry, "${county}全區".
        sharedPreferenceManager.saveLastLocation(county, area ?: "${county}全區")
        prepareLocation(county, area ?: "${county}全區")
    }

    private fun prepareLocation(county: String, area: String) {
        selectedCounty = county
        selectedArea = area
        // areaChanged must run before filterLocation, which reads filterAreaEvent.value with !!.
        if (county == "台灣全區") {
            areaChanged("")
        } else {
            areaChanged(county)
        }
        filterLocation()
    }

    /**
     * Only rebuilds the area list; no search runs until setArea picks an area.
     */
    fun setCounty(position: Int) {
        selectedCounty = countyList[position]

        when {
            position == 0 -> areaChanged("")
            else -> areaChanged(selectedCounty)
        }
    }

    private fun areaChanged(county: String) =
            if (county.isEmpty()) {
                // With no county, or a county without areas, the list holds only 台灣全區.
                filterAreaEvent.value = listOf("台灣全區")
            } else {
                val areaList = areaCodeManager.areaZipTable
                        .data.firstOrNull { it.keys.first() == county }
                        ?.entries
                        ?.flatMap {
                            it.value.map { item ->
                                item.keys.first()
                            }
                        } ?: listOf()

                if (areaList.isEmpty()) {
                    filterAreaEvent.value = listOf("台灣全區")
                } else {
                    filterAreaEvent.value = listOf("${county}全區") + areaList
                }
            }

    /**
     * Needs filterAreaEvent set by setCounty or prepareLocation first; saving then reruns
     * prepareLocation, which rebuilds the list and searches.
     */
    fun setArea(position: Int) {
        selectedArea = filterAreaEvent.value!![position]
        saveLastLocation(selectedCounty, selectedArea)
    }

    private fun filterLocation() {
        // countyIndex 0 is 台灣全區 and areaIndex 0 is the county-wide entry; an area not in the list
        // gives -1 and falls to the single-area branch.
        val countyIndex = countyList.indexOf(selectedCounty)
        val areaIndex = filterAreaEvent.value!!.indexOf(selectedArea)

        val locationList = if (countyIndex == 0) {
            listOf("0")
        } else if (areaIndex == 0) {
            areaCodeManager.areaZipTable
                    .data.firstOrNull { it.keys.first() == selectedCounty }!!
                    .entries
                    .flatMap {
                        it.value.map { item ->
                            item.values.toString()
                        }
                    }

        } else {
            // The area's zip within the selected county (district names repeat across counties).
            // An area missing from it sends an empty filter.
            listOf(areaCodeManager.areaZipTable.data.firstOrNull { it.keys.first() == selectedCounty }
                    ?.values?.first()?.firstOrNull { it.containsKey(selectedArea) }?.get(selectedArea) ?: "")
        }

        selectedLocationEvent.value = if (countyIndex == 0) {
            "台灣全區"
        } else if (areaIndex == 0) {
            "${selectedCounty}全區"
        } else {
            "${selectedCounty}${selectedArea}"
        }

        // Strips list brackets into a comma-separated string, e.g. [[a], [b]] becomes "a, b" and
        // ["0"] becomes "0".
        locationFilter = locationList.toString().replace("[", "").replace("]", "")
        loadProPage(1)
    }

    // endregion

    // region filter Questionnaire

    fun singleOptionClicked(id: String, optionTitle: String) {
        // Toggles a single-choice answer: clicking the selected option removes the field's entry,
        // any other option replaces it.
        selectedQuestionnaire[id]?.let {
            if (it.contains(optionTitle)) {
                selectedQuestionnaire.remove(id)
            } else {
                selectedQuestionnaire[id] = mutableListOf(optionTitle)
            }
        } ?: run {
            selectedQuestionnaire[id] = mutableListOf(optionTitle)
        }

        queryQuestionnaireField()
    }

    fun multipleOptionClicked(id: String, optionTitle: String) {
        // Adds or removes one option; the entry is removed when its last option goes, so only
        // fields with an answer stay in the map.
        selectedQuestionnaire[id]?.also {
            if (it.contains(optionTitle)) {
                (selectedQuestionnaire[id] as MutableList).remove(optionTitle)
                if (selectedQuestionnaire[id]!!.isEmpty()) {
                    selectedQuestionnaire.remove(id)
                }
            } else {
                (selectedQuestionnaire[id] as MutableList).add(optionTitle)
            }
        } ?: run {
            selectedQuestionnaire[id] = mutableListOf(optionTitle)
        }

        queryQuestionnaireField()
    }

    /**
     * Clears only the edited answers; requests keep the applied ones until filterQuestionnaire()
     * runs.
     */
    fun resetFilterQuestionnaire() {
        selectedQuestionnaire.clear()

        queryQuestionnaireField()
    }

    /**
     * Overwrites edited answers with copies of applied ones; ids edited but never applied stay in
     * selectedQuestionnaire.
     */
    fun rollbackFilterQuestionnaire() {
        filterQuestionnaire.forEach { (id, optionList) ->
            selectedQuestionnaire[id] = optionList.toMutableList()
        }

        queryQuestionnaireField()
    }

    fun filterQuestionnaire() {
        filterQuestionnaire.clear()
        // Copies each list so later edits to selectedQuestionnaire don't change the applied
        // filter.
        filterQuestionnaire.putAll(selectedQuestionnaire.mapValues { it.value.toMutableList() })

        // Counts applied fields, not options: {"q1": [A, B]} gives 1.
        queryItemCountEvent.value = filterQuestionnaire.size
        refresh()
    }

    private fun queryQuestionnaireField() {
        // Visible fields depend on current edited answers, so this reruns after each edit.
        filterQuoteFormFieldEvent.value = quoteFormFields.filter { checkLogic(it.rules) }
    }

    private fun updateCategoryAndResetQuestionnaire() {
        selectedQuestionnaire.clear()
        filterQuestionnaire.clear()
        queryItemCountEvent.value = 0
        queryQuestionnaireField()
    }

    /**
     * A field without rules is shown; "all" and "any" combine its conditions, and any other logic
     * value hides it.
     */
    private fun checkLogic(rule: Rules?) =
            if (rule == null) {
                true
            } else {
                when (rule.logic) {
                    "all" -> rule.conditions.all { checkCondition(it) }
                    "any" -> rule.conditions.any { checkCondition(it) }
                    else -> {
                        Timber.e("Error Logic rule : $rule")
                        false
                    }
                }
            }

    /**
     * Compares only the first selected option of the target field, with a missing answer treated
     * as an empty string; e.g. equal q1 "Yes" holds only when q1's first option is "Yes".
     */
    private fun checkCondition(condition: Rules.Conditions) =
            when (condition.rule) {
                "nequal" -> (selectedQuestionnaire[condition.target]?.first()
                        ?: "") != condition.value

                "ncontain" -> !(selectedQuestionnaire[condition.target]?.first()
                        ?: "").contains(condition.value)

                "equal" -> (selectedQuestionnaire[condition.target]?.first()
                        ?: "") == condition.value

                "contain" -> (selectedQuestionnaire[condition.target]?.first()
                        ?: "").contains(condition.value)

                else -> {
                    Timber.e("Error condition rule : $condition")
                    false
                }
            }

    /**
     * Joins each applied list into text, e.g. {"q1": [A, B]} becomes "q1" to "A, B".
     */
    private fun queryQuestionnaireFilter() =
            filterQuestionnaire
                    .map { it.key to it.value.toString().replace("[", "").replace("]", "") }
                    .toMap()

    // endregion


    fun queryCategoryName(): Observable<String> = queryCategoryName.hide()
}

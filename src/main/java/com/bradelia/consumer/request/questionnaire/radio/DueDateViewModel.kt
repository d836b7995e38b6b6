/*
 * Holds the due-date question's state as BehaviorSubjects: which of the two options from
 * dueDateArray is selected, and the custom date text. Changes to either re-run the next-page
 * check. The selected index and the day-count strings then decide whether data is entered, and
 * produce the title and a formatted due date.
 */
package com.bradelia.consumer.request.questionnaire.radio

import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.questionnaire.AbstractRequestViewModel
import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DueDateViewModel(requestManager: RequestManager) :
    AbstractRequestViewModel(requestManager) {
    private val NO_SELECT = -1
    /**
     * Starts at NO_SELECT so value is never null, which the !! in getSelectedIndex relies on.
     */
    private var selectIndex: BehaviorSubject<Int> = BehaviorSubject.createDefault(NO_SELECT)
    private val dateText = BehaviorSubject.createDefault("")

    var expiredDays = ""
    var dueCount = "0"

    override fun init(formData: QuoteFormField) {
        super.init(formData)

        // BehaviorSubjects replay their current value on subscribe, so the check also runs once
        // right away.
        subscriptions.add(selectedIndex().subscribe { super.canGotoNextPage() })
        subscriptions.add(dateText().subscribe { super.canGotoNextPage() })
    }

    fun selectIndex(index: Int) {
        selectIndex.onNext(index)
    }

    fun getSelectedIndex(): Int {
        return selectIndex.value!!
    }

    fun selectedIndex(): Observable<Int> {
        return selectIndex.hide()
    }

    fun getDateText(text: String) { dateText.onNext(text) }

    fun dateText() : Observable<String> { return dateText.hide() }

    fun dueDateArray() : List<DueDateItem> {
        val list = ArrayList<DueDateItem>()
        // Order matters: index 1 is the custom option, which hasEnteredData, optionsTitle and
        // optionsSummaryValue test for by number.
        list.add(DueDateItem("$expiredDays" + "天", false))
        list.add(DueDateItem("自訂期限", true))
        return list
    }

    override fun hasEnteredData(): Boolean {
        if (selectIndex.value == NO_SELECT) return false
        // Choosing the custom option counts as entered only once a date or day count has been
        // picked.
        if (selectIndex.value == 1 && dateText.value?.isEmpty() == true) return false
        return true
    }

    override fun optionsTitle(): String {
        val index = getSelectedIndex()
        if (selectIndex.value == NO_SELECT) return  ""
        return if (index == 1) dueCount.toString() else expiredDays
    }

    override fun optionsSummaryValue(): Any {
        val days = if (getSelectedIndex() == 1) dueCount.toString() else expiredDays
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        val curDate = Date()
        val calendar = Calendar.getInstance()
        calendar.time = curDate
        // days must be an integer string; e.g. dueCount "7" gives the date one week from today.
        calendar.add(Calendar.DATE, days.toInt())

        return dateFormat.format(calendar.time)
    }


}

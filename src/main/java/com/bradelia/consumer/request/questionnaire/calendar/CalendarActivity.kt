/*
 * Drives a questionnaire step where the user picks dates on a month calendar spanning the current
 * month and the twelve after it. A switch chooses between two modes. With the switch off, the user
 * picks one date and sets a start and end time in number-picker dialogs. With it on, the user
 * picks any number of dates, each with a set of period indices edited in a dialog. The selection
 * lives in selectedDate, mirrored from the ViewModel's selectedDateMld, and in the selectedDates
 * map, republished through selectedDatesMld; each change is followed by notifyDateChanged so the
 * day binder restyles the affected cells. The start button hands off to the ViewModel's nextForm.
 */
package com.bradelia.consumer.request.questionnaire.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.request.questionnaire.AbstractRequestActivity
import com.bradelia.consumer.request.questionnaire.AbstractRequestViewModel
import com.bradelia.consumer.utils.daysOfWeekFromLocale
import com.jakewharton.rxbinding3.view.clicks
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.kizitonwose.calendarview.utils.yearMonth
import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField
import com.shawnlin.numberpicker.NumberPicker
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_calendar.*
import kotlinx.android.synthetic.main.dialog_periods.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class CalendarActivity : AbstractRequestActivity() {

    /**
     * Last month the calendar can show, set in onCreate to twelve months after the current one;
     * the right date arrow refuses to step past it.
     */
    lateinit var endMonth: YearMonth
    /**
     * Single-date mode selection. Only the selectedDateMld observer in init writes it, so it
     * follows the LiveData rather than being set directly.
     */
    var selectedDate: LocalDate? = null
    private val viewModel: CalendarViewModel by viewModel()
    val periodsViewModel: PeriodsViewModel by viewModel()
    /**
     * Multi-date mode selection: each chosen date maps to the period indices picked for it. Index
     * 0 makes setPeriodsView light every period strip; any other index n lights strip n-1.
     */
    val selectedDates = mutableMapOf<LocalDate, HashSet<Int>>()
    val monthTitleFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM月", Locale.getDefault())
    val dateDisplayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM月dd日 E", Locale.getDefault())
    val periodsFormatter: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("yyyy年MM月dd日", Locale.getDefault())
    }
    val weekDisplayFormatter: DateTimeFormatter by lazy {
        // Taiwan uses the short weekday form, which showPeriodsDialog trims to its last character;
        // other countries get the single-letter narrow form.
        if (Locale.getDefault().country == Locale.TAIWAN.country) {
            DateTimeFormatter.ofPattern("E", Locale.getDefault())
        } else {
            DateTimeFormatter.ofPattern("EEEEE", Locale.getDefault())
        }
    }
    /**
     * Captured once when the activity is created; past-day greying, clickability and the left date
     * arrow's limit all compare against this value.
     */
    val today: LocalDate = LocalDate.now()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)

        val daysOfWeek = daysOfWeekFromLocale()
        // Fills the header cells in the same order as daysOfWeek, which is also passed to setup
        // below, so the header matches the grid's first day of week. For Chinese the short name is
        // cut to its final character, so a two-character short name keeps only its second
        // character.
        week_layout.children.forEachIndexed { index, view ->
            (view as TextView).let {
                if (Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language) {
                    it.text = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.getDefault())
                        .substring(
                            ((daysOfWeek[index].getDisplayName(
                                TextStyle.SHORT, Locale.getDefault()
                            ).length - 1))
                        )
                } else {
                    it.text = daysOfWeek[index].getDisplayName(TextStyle.NARROW, Locale.getDefault())
                }
            }
        }

        questionnaire_title.text = formData.display_text

        val currentMonth = YearMonth.now()
        // The calendar spans thirteen months: the current one plus the next twelve.
        endMonth = currentMonth.plusMonths(12)

        exOneCalendar.setup(currentMonth, endMonth, daysOfWeek.first())
        exOneCalendar.scrollToMonth(currentMonth)

        init()
    }


    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // The subscription is kept in subscriptions, and throttleFirst drops further taps within
        // one second so a double tap does not call nextForm twice.
        subscriptions.add(
            btn_start
                .clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Only multi-date mode has a guard. When exactly one date is chosen and it
                    // carries exactly one period other than 0, showOnePeriodDialog asks for
                    // confirmation first. Example: one date with {2} shows the dialog, while one
                    // date with {0} or {1,3}, or two dates, goes straight to nextForm.
                    if (viewModel.switchOnMld.value == true) {
                        if (selectedDates.size == 1) {
                            var hasAll = hashSetOf<Int>()
                            // With a single entry in the map, this loop leaves hasAll holding that
                            // entry's period set.
                            selectedDates.values.forEach {
                                hasAll = it
                            }
                            if (hasAll.size == 1 && !hasAll.contains(0)) {
                                showOnePeriodDialog()
                            } else {
                                getRequestViewModel().nextForm(this)
                            }
                        } else {
                            getRequestViewModel().nextForm(this)
                        }
                    } else {
                        getRequestViewModel().nextForm(this)
                    }
                })
    }

    fun init() {
        setDayBinderType()
        if (formData.params?.on == viewModel.SWITCH_OFF) {
            setTypeA()
            // isChecked is set before the change listener is attached below, so this initial state
            // does not run setTypeA or setTypeB a second time.
            switch_button.isChecked = false
            viewModel.switchOnMld.value = false
        } else {
            setTypeB()
            switch_button.isChecked = true
            viewModel.switchOnMld.value = true
        }

        if (formData.params?.show == viewModel.SHOW_SWITCH) {
            cl_switch.visibility = View.VISIBLE
        } else {
            cl_switch.visibility = View.GONE
        }
        // Each toggle clears the selection of the mode being left: setTypeA clears the dates and
        // setTypeB clears the single date. This happens before switchOnMld is updated.
        switch_button.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                setTypeB()
            } else {
                setTypeA()
            }
            viewModel.switchOnMld.value = isChecked
        }

        exOneCalendar.monthScrollListener = { month ->
            val title = monthTitleFormatter.format(month.yearMonth)
            monthTitle.text = title
        }

        // The legality flags only swap the border drawable: grey when legal, red when not.
        viewModel.mldStartLegal.observe(this, Observer {
            if (it) {
                ll_start_time.background =
                    ContextCompat.getDrawable(this, R.drawable.round_corner_gray300_no_fill)
            } else {
                ll_start_time.background =
                    ContextCompat.getDrawable(this, R.drawable.round_corner_red_no_fill)
            }
        })
        viewModel.mldEndLegal.observe(this, Observer {
            if (it) {
                ll_end_time.background =
                    ContextCompat.getDrawable(this, R.drawable.round_corner_gray300_no_fill)
            } else {
                ll_end_time.background =
                    ContextCompat.getDrawable(this, R.drawable.round_corner_red_no_fill)
            }
        })

        // Mirrors the LiveData into selectedDate and rechecks the time range whenever the date
        // changes, including when it is cleared to null; the date label is rewritten only for
        // non-null dates.
        viewModel.selectedDateMld.observe(this, Observer {
            selectedDate = it
            selectedDate?.let { date ->
                tv_date_display.text = dateDisplayFormatter.format(date)
            }
            viewModel.checkTimeLegal()
        })

        // selectedDatesMld is republished with the same map instance after every change, so this
        // runs the next-page check on each add, delete or reset.
        viewModel.selectedDatesMld.observe(this, Observer {
            viewModel.checkGotoNextPage()
        })

        viewModel.periodsList.value = getItemOfPeriods(this)

        ll_month_arrow_left.setOnClickListener {
            // Steps from the first visible month, so the month arrows move one month relative to
            // what is on screen.
            exOneCalendar.findFirstVisibleMonth()?.let {
                exOneCalendar.smoothScrollToMonth(it.yearMonth.previous)
            }
        }

        ll_month_arrow_right.setOnClickListener {
            exOneCalendar.findFirstVisibleMonth()?.let {
                exOneCalendar.smoothScrollToMonth(it.yearMonth.next)
            }
        }

        ll_date_arrow_left.setOnClickListener {
            // The date arrows act only when a date is chosen. They also switch back to the
            // extended calendar so the moved selection is visible.
            if (selectedDate != null) {
                ll_calendar_extend.visibility = View.VISIBLE
                ll_calendar_short.visibility = View.GONE
                selectedDate?.let {
                    // Refuses to step back from today or an earlier date, so the selection never
                    // moves into the past.
                    if (it.compareTo(today) <= 0) return@setOnClickListener else {
                        // Crossing into the previous month also scrolls the calendar. For example,
                        // from the 1st of a month the new date is the last day of the prior month,
                        // so that month is shown.
                        if (it.monthValue != it.minusDays(1).monthValue) {
                            exOneCalendar.findFirstVisibleMonth()?.let { month ->
                                exOneCalendar.smoothScrollToMonth(it.yearMonth.previous)
                            }
                        }
                    }
                    viewModel.selectedDateMld.value = it.minusDays(1)
                    // Both the old and new cells are rebound so the highlight moves. Setting the
                    // LiveData first has already updated selectedDate through the observer, and
                    // the binder reads that field.
                    exOneCalendar.notifyDateChanged(it)
                    exOneCalendar.notifyDateChanged(it.minusDays(1))
                }
            }
        }

        ll_date_arrow_right.setOnClickListener {
            if (selectedDate != null) {
                ll_calendar_extend.visibility = View.VISIBLE
                ll_calendar_short.visibility = View.GONE
                selectedDate?.let {
                    if (it.monthValue != it.plusDays(1).monthValue) {
                        // Stops at the end of the calendar range: if the next day falls in a month
                        // after endMonth, nothing changes.
                        if (endMonth < it.plusDays(1).yearMonth) return@setOnClickListener
                        exOneCalendar.findFirstVisibleMonth()?.let { month ->
                            exOneCalendar.smoothScrollToMonth(it.yearMonth.next)
                        }
                    }
                    viewModel.selectedDateMld.value = it.plusDays(1)
                    exOneCalendar.notifyDateChanged(it)
                    exOneCalendar.notifyDateChanged(it.plusDays(1))
                }
            }
        }

        // The watchers are attached before the default times are written at the end of init, so
        // the ViewModel receives those defaults through setStartDate and setEndDate.
        tv_start_time.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setStartDate(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tv_end_time.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setEndDate(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Both rows open the same picker; showPickerDialog tells them apart by the TextView's id.
        ll_start_time.setOnClickListener {
            showPickerDialog(tv_start_time)
        }
        ll_end_time.setOnClickListener {
            showPickerDialog(tv_end_time)
        }
        tv_start_time.text = viewModel.START_TIME
        tv_end_time.text = viewModel.END_TIME
    }

    /**
     * Single-date mode: clears the multi-date selection and hides txt_info.
     */
    private fun setTypeA() {
        resetTypeB()
        txt_info.visibility = View.INVISIBLE
    }

    /**
     * Multi-date mode: clears the single-date selection and shows txt_info.
     */
    private fun setTypeB() {
        resetTypeA()
        txt_info.visibility = View.VISIBLE
    }

    /**
     * Shared reset for both modes. It restores the extended calendar, hides the time panel,
     * scrolls back to the current month and restores the default times, which also reach the
     * ViewModel through the text watchers.
     */
    private fun resetType() {
        ll_calendar_extend.visibility = View.VISIBLE
        ll_calendar_short.visibility = View.GONE
        cl_set_time.visibility = View.GONE
        exOneCalendar.scrollToMonth(YearMonth.now())
        tv_start_time.text = viewModel.START_TIME
        tv_end_time.text = viewModel.END_TIME
        tv_next_day.visibility = View.GONE
    }

    private fun resetTypeA() {
        resetType()
        // The date is copied first because clearing selectedDateMld nulls selectedDate through the
        // observer. The copy lets the old cell be rebound to drop its highlight.
        val date = selectedDate
        viewModel.selectedDateMld.value = null
        viewModel.choseStartTime = viewModel.START_TIME
        date?.let { exOneCalendar.notifyDateChanged(it) }
    }

    private fun resetTypeB() {
        resetType()
        // Dates are copied out before the map is cleared so their cells can be rebound afterwards
        // without the selected styling.
        val temp = LinkedHashMap<LocalDate, HashSet<Int>>()
        temp.putAll(selectedDates)
        selectedDates.clear()
        viewModel.selectedDatesMld.value = selectedDates
        temp.forEach { (t, u) ->
            exOneCalendar.notifyDateChanged(t)
        }
    }

    private fun setDayBinderType() {
        // One container type serves both modes. bind checks switchOnMld each time, so after a
        // toggle a cell is restyled only when it is rebound.
        exOneCalendar.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                val textView = container.textView
                val choseDayView = container.choseDayView
                textView.text = day.date.dayOfMonth.toString()
                // Hidden first so a recycled cell never keeps a period strip from an earlier
                // binding; the multi-date branch shows it again when needed.
                choseDayView.makeGone()

                if (viewModel.switchOnMld.value == true) setBinderBType(
                    textView,
                    choseDayView,
                    day
                ) else setBinderAType(textView, day)

                // Past days take no taps; today and later days stay clickable.
                if (day.date < today) {
                    container.view.isClickable = false
                } else {
                    container.view.isClickable = true
                }

            }
        }
    }

    /**
     * Styling precedence is the selected date, then today, then past days in grey, then future
     * days in black. Cells outside the displayed month keep their space but are invisible.
     */
    private fun setBinderAType(textView: TextView, day: CalendarDay) {
        if (day.owner == DayOwner.THIS_MONTH) {
            textView.makeVisible()
            if (selectedDate == day.date) {
                textView.setTextColorRes(R.color.white)
                textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            } else if (today == day.date) {
                textView.setTextColorRes(R.color.colorPrimary)
                textView.background = null
            } else if (today > day.date) {
                textView.setTextColorRes(R.color.color_DDDDDD)
                textView.background = null
            } else {
                textView.setTextColorRes(R.color.black)
                textView.background = null
            }
        } else {
            textView.makeInVisible()
        }
    }

    /**
     * Same precedence as setBinderAType, but here a date counts as selected when it is a key in
     * selectedDates, and its period strip is drawn.
     */
    private fun setBinderBType(textView: TextView, choseDayView: View, day: CalendarDay) {
        if (day.owner == DayOwner.THIS_MONTH) {
            textView.makeVisible()
            if (selectedDates.containsKey(day.date)) {
                textView.setTextColorRes(R.color.white)
                textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                setPeriodsView(choseDayView, day.date)
            } else if (today == day.date) {
                textView.setTextColorRes(R.color.colorPrimary)
                textView.background = null
                choseDayView.makeGone()
            } else if (today > day.date) {
                textView.setTextColorRes(R.color.color_DDDDDD)
                textView.background = null
                choseDayView.makeGone()
            } else {
                textView.setTextColorRes(R.color.black)
                textView.background = null
                choseDayView.makeGone()
            }
        } else {
            textView.makeInVisible()
            choseDayView.makeGone()
        }
    }

    /**
     * Colours each child of choseDayView by period. With 0 in the set every child is orange;
     * otherwise child i is orange when i+1 is in the set. Example: {2} over three children colours
     * only the middle one. An empty or missing set hides the view.
     */
    fun setPeriodsView(choseDayView: View, date: LocalDate) {
        val periodsSet = selectedDates[date] ?: hashSetOf()
        if (!periodsSet.isEmpty()) {
            choseDayView.makeVisible()
            (choseDayView as ViewGroup).children.forEachIndexed { index, view ->
                if (periodsSet.contains(0)) {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_F9B90B))
                } else if (periodsSet.contains(index + 1)) {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_F9B90B))
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_200))
                }
            }
        } else {
            choseDayView.makeGone()
        }
    }

    /**
     * Confirmation shown by the start button when only one period on one date is chosen; OK
     * continues with nextForm, and cancel just closes the dialog.
     */
    fun showOnePeriodDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_just_one_period, null)
        builder.setView(view)

        val cancel: TextView = view.findViewById(R.id.btn_cancel)
        val ok: TextView = view.findViewById(R.id.btn_ok)

        val dialog = builder.create()

        cancel.setOnClickListener {
            dialog.dismiss()
        }

        ok.setOnClickListener {
            getRequestViewModel().nextForm(this)
            dialog.dismiss()
        }
        dialog.show()

    }


    fun showPickerDialog(textView: TextView) {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_duedate, null)
        builder.setView(view)

        // The picker shows viewModel.initTime()'s strings by index. It preselects the one equal to
        // the current text, or index 0 when none matches.
        val itemList = viewModel.initTime()
        val enter: TextView =
            view.findViewById(R.id.tv_enter)
        val picker: NumberPicker =
            view.findViewById(R.id.numberpicker)

        picker.displayedValues = itemList.toTypedArray()
        picker.minValue = 0
        picker.maxValue = itemList.size - 1

        val currentIndex: Int? = itemList.withIndex()
            .find { (_, it) -> it == textView.text.toString() }
            ?.index
        picker.value = currentIndex ?: 0

        val dialog = builder.create()

        enter.setOnClickListener {
            textView.text = itemList[picker.value]

            // Both labels are parsed with LocalTime.parse, so the time strings must be in ISO form
            // such as 09:30.
            val timeStart = LocalTime.parse(tv_start_time.text.toString())
            val timeEnd = LocalTime.parse(tv_end_time.text.toString())

            // An end at or before the start is read as running past midnight. Start 22:00 and end
            // 06:00 shows tv_next_day, and so do equal times.
            if (timeStart >= timeEnd) {
                tv_next_day.visibility = View.VISIBLE
            } else {
                tv_next_day.visibility = View.GONE
            }

            // The chosen value is stored on the ViewModel field that matches the edited label, and
            // only then does the legality check run.
            if (textView.id == R.id.tv_start_time) {
                viewModel.choseStartTime = itemList[picker.value]
            } else {
                viewModel.choseEndTime = itemList[picker.value]
            }

            viewModel.checkTimeLegal()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Edits the periods of one date in multi-date mode. The adapter is preloaded with the date's
     * existing set. The enter button is enabled only while periodsViewModel.isEnable() is true,
     * which starts true only when the date already has periods.
     */
    fun showPeriodsDialog(selectedDate: LocalDate?) {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_periods, null)
        builder.setView(view)

        val dialog = builder.create()
        val periodsAdapter = PeriodsAdapter(periodsViewModel)
        view.list_check.adapter = periodsAdapter
        view.list_check.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        periodsAdapter.setData(getItemOfPeriods(this))
        periodsAdapter.setSelectedDate(selectedDate)
        val set = selectedDates[selectedDate]
        if (selectedDates.containsKey(selectedDate) && !set.isNullOrEmpty()) {
            periodsAdapter.setSelectedIndex(selectedDates[selectedDate] ?: hashSetOf())
            periodsViewModel.isEnable().value = true
        } else {
            periodsViewModel.isEnable().value = false
        }

        // For Chinese, the label shows the full date plus the last character of the weekday text
        // inside full-width brackets; other languages show the weekday text whole.
        if (Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language) {
            view.date.text = "${periodsFormatter.format(selectedDate)}（${
                weekDisplayFormatter.format(selectedDate).substring(
                    weekDisplayFormatter.format(selectedDate).length - 1
                )
            }）"
        } else {
            view.date.text = "${periodsFormatter.format(selectedDate)}（${
                weekDisplayFormatter.format(selectedDate)
            }）"
        }

        val enableObserver = Observer<Boolean> {
            view.btn_enter.isEnabled = it
        }
        // The observer is tied to the activity's lifecycle, so it is removed on dismiss; otherwise
        // every opened dialog would leave one behind for the life of the activity.
        periodsViewModel.isEnable().observe(this, enableObserver)
        dialog.setOnDismissListener { periodsViewModel.isEnable().removeObserver(enableObserver) }

        view.dialog_close.setOnClickListener {
            dialog.dismiss()
        }

        // Delete drops the date from the map, republishes the map and rebinds the cell so its
        // highlight and strip disappear. When the date has no entry, the button only closes the
        // dialog.
        view.btn_delete.setOnClickListener {
            if (selectedDates.containsKey(selectedDate)) {
                selectedDates.remove(selectedDate)
                viewModel.selectedDatesMld.value = selectedDates
                selectedDate?.let { date -> exOneCalendar.notifyDateChanged(date) }
                periodsViewModel.isEnable().value = false
            }
            dialog.dismiss()
        }

        view.btn_enter.setOnClickListener {
            selectedDate?.let { date ->
                selectedDates.putAll(mutableMapOf(Pair(date, periodsAdapter.selected)))
                viewModel.selectedDatesMld.value = selectedDates
            }
            selectedDate?.let { date -> exOneCalendar.notifyDateChanged(date) }
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun getRequestViewModel(): AbstractRequestViewModel = viewModel

    override fun autoCloseKeyboard(event: MotionEvent) {

    }

    inner class DayViewContainerA(view: View) : ViewContainer(view) {
        val textView = view.findViewById<TextView>(R.id.exOneDayText)
        lateinit var day: CalendarDay

        init {
            view.setOnClickListener {
                if (day.owner == DayOwner.THIS_MONTH) {
                    if (selectedDate != day.date) {
                        selectedDate?.let { exOneCalendar.notifyDateChanged(it) }
                    }
                    ll_calendar_extend.visibility = View.GONE
                    ll_calendar_short.visibility = View.VISIBLE
                    cl_set_time.visibility = View.VISIBLE
                    viewModel.selectedDateMld.value = day.date
                    exOneCalendar.notifyDateChanged(day.date)
                }
            }
        }
    }

    inner class DayViewContainerB(view: View) : ViewContainer(view) {
        val textView = view.findViewById<TextView>(R.id.exOneDayText)
        val choseDayView: LinearLayout = view.findViewById(R.id.choseDay)
        lateinit var day: CalendarDay

        init {
            view.setOnClickListener {
                if (day.owner == DayOwner.THIS_MONTH) {
                    showPeriodsDialog(day.date)
                }
            }
        }
    }

    inner class DayViewContainer(view: View) : ViewContainer(view) {
        val textView = view.findViewById<TextView>(R.id.exOneDayText)
        val choseDayView: View = view.findViewById(R.id.choseDay)
        lateinit var day: CalendarDay // Will be set when this container is bound. See the dayBinder.

        init {
            view.setOnClickListener {
                if (viewModel.switchOnMld.value == true) {
                    if (day.owner == DayOwner.THIS_MONTH) {
                        showPeriodsDialog(day.date)
                    }
                } else {
                    if (day.owner == DayOwner.THIS_MONTH) {
                        if (selectedDate != day.date) {
                            selectedDate?.let { exOneCalendar.notifyDateChanged(it) }
                        }
                        ll_calendar_extend.visibility = View.GONE
                        ll_calendar_short.visibility = View.VISIBLE
                        cl_set_time.visibility = View.VISIBLE
                        viewModel.selectedDateMld.value = day.date
                        exOneCalendar.notifyDateChanged(day.date)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * FORM_DATA and rate_of_completion are the extra keys this activity is launched with.
         */
        fun start(
            context: Context,
            form: QuoteFormField,
            rateOfCompletion: Int
        ) {
            val intent = Intent(context, CalendarActivity::class.java)
                .putExtra("FORM_DATA", form)
                .putExtra(
                    "rate_of_completion",
                    rateOfCompletion
                )
            context.startActivity(intent)
        }

        val EXPIRED_DAYS = "expired_days"
    }

}

/*
 * Lets the user choose a date from the current month through twelve months later, view the allowed
 * time slots for that date and pick a begin and end time, then add, update or delete a reservation
 * through ServiceReservesPeriodViewModel. Scrolling or stepping to a month calls
 * getServiceReservesPeriod, which asks the view model for that month's per-date period map. The
 * map's observer redraws the calendar and re-selects a date, and the selected-date observer builds
 * the slot list and the default times. Add, update and remove results return through LiveData and
 * either close the screen or open a dialog. Passing a ReserveItem to start switches the screen
 * from add mode to update mode.
 */
package com.bradelia.consumer.inbox

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer

import com.bradelia.consumer.R
import com.bradelia.consumer.common.AlertDialogAction
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.utils.DateUtilsHelper
import com.bradelia.consumer.utils.daysOfWeekFromLocale
import com.bradelia.consumer.utils.initEndHourMinute
import com.bradelia.consumer.utils.initHourMinute
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.kizitonwose.calendarview.utils.yearMonth
import com.sydetec.pro_app.lib.model.ReserveItem
import com.sydetec.pro_app.lib.model.quote_service_reserves.ServiceReservesPeriod
import com.shawnlin.numberpicker.NumberPicker

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

import kotlinx.android.synthetic.main.activity_service_reserves_period.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ServiceReservesPeriodActivity: BaseActivity() {

    companion object {
        private const val BUNDLE_SERVICE_ID = "BUNDLE_SERVICE_ID"
        private const val BUNDLE_PERIOD = "BUNDLE_PERIOD"
        private const val BUNDLE_SERVICE_HOURS = "BUNDLE_SERVICE_HOURS"
        private const val BUNDLE_QUOTE_BID_ID = "BUNDLE_QUOTE_BID_ID"
        private const val BUNDLE_RESERVE_ITEM = "BUNDLE_RESERVE_ITEM"
        /**
         * Puts the service id, the optional bid id and the optional reserve into the intent. The
         * reserve's presence is what init later uses to choose update mode over add mode, and
         * onCreate turns a missing id into an empty string.
         */
        fun start(context: Context,  quoteServiceId: String, quoteBidId: String? = null, reserve: ReserveItem? = null) = context.startActivity(
            Intent(context, ServiceReservesPeriodActivity::class.java)
                .putExtra(BUNDLE_SERVICE_ID, quoteServiceId)
                .putExtra(BUNDLE_QUOTE_BID_ID, quoteBidId)
                .putExtra(BUNDLE_RESERVE_ITEM, reserve)
        )
    }

    /**
     * Resolved on first access. NONE skips locking, which holds while every access stays on the
     * main thread, as it does in these lifecycle callbacks and view listeners.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ServiceReservesPeriodViewModel>()
    }

    /**
     * Month most recently passed to getServiceReservesPeriod. The date arrows step from it, the
     * collapsed bar scrolls back to it, and the period observer redraws it.
     */
    var yearMonth: YearMonth = YearMonth.now()
    val beginMonth = YearMonth.now()
    /**
     * Last reachable month. The right month arrow is hidden here, and the right date arrow refuses
     * to step past it.
     */
    val endMonth = beginMonth.plusMonths(12)
    val today: LocalDate = LocalDate.now()
    val dateDisplayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(),
        DateUtilsHelper.DateFormats.MONTH_DAY_WEEKDAY_WHOLE.value), Locale.getDefault())
    val initStartTimeItems = initHourMinute()
    val initEndTimeItems = initEndHourMinute()
    var allowAdapter = AllowAdapter()
    /**
     * One debounce window and one timestamp are shared by add, save and delete, so a tap on any of
     * them blocks all three for a second.
     */
    private val clickInterval = 1000L
    private var lastClickTime = 0L
    private var period: ServiceReservesPeriod? = null
    /**
     * Mirrors mldSelectedDate and is written only by that observer. The day binder highlights it,
     * and the date arrows step from it.
     */
    var selectedDate: LocalDate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_reserves_period)
        txt_toolbar_title.text = getString(R.string.service_time)
        btn_close.setOnClickListener {
            finish()
        }

        // Must run before init, because init reads mldCurrentReserveItem to choose the add or
        // update layout.
        viewModel.create(intent.getStringExtra(BUNDLE_SERVICE_ID) ?: "", intent.getStringExtra(BUNDLE_QUOTE_BID_ID) ?: "",
            intent.getParcelableExtra(BUNDLE_RESERVE_ITEM))

        val daysOfWeek = daysOfWeekFromLocale()
        // Assumes the header row has one TextView per entry of daysOfWeek, in the same order.
        week_layout.children.forEachIndexed { index, view ->
            run {
                val textView = view as TextView
                // Locale.TRADITIONAL_CHINESE.language is "zh", so this branch matches any
                // Chinese-language locale and keeps only the last character of the short weekday
                // name. Other locales use the narrow name.
                if (Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language)
                    textView.text = daysOfWeek[index]
                        .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                        .substring(
                            daysOfWeek[index]
                                .getDisplayName(TextStyle.SHORT, Locale.getDefault()).length - 1
                        )
                else
                    textView.text =
                        daysOfWeek[index].getDisplayName(TextStyle.NARROW, Locale.getDefault())
            }
        }

        // Uses the locale's first day of the week, so the grid columns line up with the header
        // labels set above.
        view_calendar.setup(beginMonth, endMonth, daysOfWeek.first())
        view_calendar.scrollToMonth(beginMonth)
        view_calendar.isNestedScrollingEnabled = false

        // Sets the day binder and all listeners and observers before the adapter is attached.
        init()
        rv_allow.adapter = allowAdapter
    }

    /**
     * One container per visible day cell. Containers are reused, so day is reassigned on every
     * bind and the click handler always reads the cell's current date.
     */
    inner class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay // Will be set when this container is bound.
        val tvDay: TextView = view.findViewById(R.id.tv_day)
        val viewEvent: View = view.findViewById(R.id.view_event)

        init {
            view.setOnClickListener {
                // A day can be clicked when it is today or later and it either has no entry yet in
                // the loaded period map or its entry has a non-empty allow list. The days blocked
                // here are the ones bind greys out.
                if (today <= day.date && (viewModel.mldServiceReservesPeriod.value?.containsKey(day.date.toString()) != true ||
                            (viewModel.mldServiceReservesPeriod.value?.get(day.date.toString())?.allow.isNullOrEmpty().not()))
                ) {
                    // In-dates and out-dates from neighbouring months are ignored.
                    if (day.owner == DayOwner.THIS_MONTH) {
                        if (selectedDate != day.date) {
                            val oldDate = selectedDate
                            // Only the old date is redrawn here, so its highlight clears. The new
                            // date is redrawn at the end of the selected-date observer.
                            if (oldDate != null) {
                                view_calendar.notifyDateChanged(oldDate)
                            }
                        }
                        // Collapses the full calendar into the short bar once a date is picked.
                        ll_calendar.visibility = View.GONE
                        ll_calendar_short.visibility = View.VISIBLE
                        viewModel.mldSelectedDate.value = day.date
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDayBinderType() {
        view_calendar.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                val textView = container.tvDay
                val view = container.viewEvent
                textView.text = day.date.dayOfMonth.toString()

                when(day.owner){
                    DayOwner.THIS_MONTH -> {
                        textView.visibility = View.VISIBLE
                        when {
                            selectedDate == day.date -> {
                                textView.setTextColor(ContextCompat.getColor(this@ServiceReservesPeriodActivity, R.color.white))
                                textView.setBackgroundColor(ContextCompat.getColor(this@ServiceReservesPeriodActivity, R.color.colorPrimary))
                            }
                            today == day.date -> {
                                textView.setTextColor(ContextCompat.getColor(this@ServiceReservesPeriodActivity, R.color.colorPrimary))
                                textView.background = null
                            }
                            else -> {
                                if (today > day.date){
                                    textView.setTextColor(ContextCompat.getColor(this@ServiceReservesPeriodActivity, R.color.color_DDDDDD))
                                    textView.background = null
                                } else {
                                    textView.setTextColor(ContextCompat.getColor(this@ServiceReservesPeriodActivity, R.color.black))
                                    textView.background = null
                                }

                            }
                        }

                        if (viewModel.mldServiceReservesPeriod.value?.containsKey(day.date.toString()) == true &&
                            viewModel.mldServiceReservesPeriod.value?.get(day.date.toString())?.allow.isNullOrEmpty()){
                            textView.setTextColor(ContextCompat.getColor(this@ServiceReservesPeriodActivity, R.color.color_DDDDDD))
                            textView.background = null
                        }
                    }
                    else -> {
                        // INVISIBLE rather than GONE keeps the cell's space, so the weekday
                        // columns stay aligned.
                        textView.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    fun init(){
        setDayBinderType()

        // Runs for each month the calendar settles on. It hides an arrow at either bound and loads
        // that month, which also updates yearMonth and the title.
        view_calendar.monthScrollListener = { month ->
            val newMonth = month.yearMonth
            if (beginMonth == newMonth) {
                ll_month_arrow_left.visibility = View.INVISIBLE
            } else {
                ll_month_arrow_left.visibility = View.VISIBLE
            }
            if (endMonth == newMonth) {
                ll_month_arrow_right.visibility = View.INVISIBLE
            } else {
                ll_month_arrow_right.visibility = View.VISIBLE
            }

            getServiceReservesPeriod(newMonth)
        }


        // Both month arrows step from the first visible month, not from yearMonth.
        ll_month_arrow_left.setOnClickListener {
            view_calendar.findFirstVisibleMonth()?.let {
                view_calendar.smoothScrollToMonth(it.yearMonth.previous)
            }
        }

        ll_month_arrow_right.setOnClickListener {
            view_calendar.findFirstVisibleMonth()?.let {
                view_calendar.smoothScrollToMonth(it.yearMonth.next)
            }
        }

        // Reopens the full calendar at the month last loaded.
        ll_calendar_short.setOnClickListener {
            ll_calendar_short.visibility = View.GONE
            ll_calendar.visibility = View.VISIBLE
            view_calendar.scrollToMonth(yearMonth)
        }

        // Only moves back while the selected date is after today, so stepping can never reach a
        // past day. Going from the first of a month to the previous day changes monthValue, so the
        // month before yearMonth is requested first. Both the old and new dates are redrawn before
        // the new value is posted, which reruns the selected-date observer.
        ll_date_arrow_left.setOnClickListener {
            if (selectedDate != null) {
                if (selectedDate!! > today) {
                    if (selectedDate!!.monthValue != selectedDate!!.minusDays(1).monthValue){
                        getServiceReservesPeriod(yearMonth.previous)
                    }

                    view_calendar.notifyDateChanged(selectedDate!!)
                    view_calendar.notifyDateChanged(selectedDate!!.minusDays(1))

                    viewModel.mldSelectedDate.value = selectedDate?.minusDays(1)
                }
            }
        }

        ll_date_arrow_right.setOnClickListener {
            if (selectedDate != null) {

                // Only a step that crosses a month boundary can leave the range. If the selected
                // date is the last day of endMonth, the next day's month is after endMonth and the
                // tap does nothing. Steps within a month fetch nothing.
                if (selectedDate!!.monthValue != selectedDate!!.plusDays(1).monthValue){
                    if (endMonth < selectedDate!!.plusDays(1).yearMonth){
                       return@setOnClickListener
                    }
                    getServiceReservesPeriod(yearMonth.next)
                }

                view_calendar.notifyDateChanged(selectedDate!!)
                view_calendar.notifyDateChanged(selectedDate!!.plusDays(1))

                viewModel.mldSelectedDate.value = selectedDate?.plusDays(1)
            }
        }

        // The picked text reaches tv_start_time only through the view model setter and the
        // mldStartTime observer, not by a direct write.
        ll_start_time.setOnClickListener {
            showPickerDialog(this,
                tv_start_time,
                initStartTimeItems, object : Listener{
                    override fun onEnter(time: String) {
                        viewModel.setBeginTime(time)
                    }
                })
        }

        ll_end_time.setOnClickListener {
            showPickerDialog(this,
                tv_end_time,
                initEndTimeItems, object : Listener{
                    override fun onEnter(time: String) {
                        viewModel.setEndTime(time)
                    }
                })
        }

        // The timestamp is recorded only when the action runs, so taps inside the window neither
        // act nor extend it.
        btn_add.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > clickInterval){
                viewModel.addServiceReserves()
                lastClickTime = now
            }
        }

        btn_save.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > clickInterval){
                viewModel.updateServiceReserves()
                lastClickTime = now
            }
        }

        btn_delete.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > clickInterval){
                showDeleteReservesDialog()
                lastClickTime = now
            }
        }

        // Fires on each month load. Redrawing yearMonth applies the new greying. While editing, if
        // no date is selected yet, the reserve's begin date is selected. Otherwise the current
        // date is re-posted when the new map has an entry for it, so the slot list is rebuilt from
        // fresh data.
        viewModel.mldServiceReservesPeriod.observe(this, Observer {
            view_calendar.notifyMonthChanged(yearMonth)
            if (viewModel.mldSelectedDate.value == null &&
                viewModel.mldCurrentReserveItem != null){
                // Only the date part of the "yyyy-MM-dd HH:mm:ss" begin time is kept, because
                // LocalDate.parse discards the time fields.
                viewModel.mldSelectedDate.value = LocalDate.parse(
                    viewModel.mldCurrentReserveItem?.begin_time,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                )
            } else if (it[selectedDate.toString()] != null){
                viewModel.mldSelectedDate.value = selectedDate
            }
        })

        // Rebuilds everything that depends on the date: the header, the slot list and the default
        // begin and end times.
        viewModel.mldSelectedDate.observe(this, Observer {
            selectedDate = it
            selectedDate?.let { date ->
                ll_allow.visibility = View.VISIBLE

                cl_set_time.visibility = View.VISIBLE
                tv_date_display.text = dateDisplayFormatter.format(date)
                // The date's slots, sorted by their order field, are converted by the view model.
                // A date with no entry gives an empty list.
                var oriAllowList = viewModel.convertTimeToLong(date,
                    viewModel.mldServiceReservesPeriod.value?.get(date.toString())?.allow?.sortedBy { a -> a.order }?.toMutableList() ?: ArrayList())

                // Runs when both this date and the next have slots. If the next date's first
                // converted entry has the same timeLong as this date's last, that first entry and
                // the one after it are appended. In either case the list is sorted by timeLong,
                // then by type ordinal, and passed through filerPeriodTime.
                if (oriAllowList.isNotEmpty() &&
                    viewModel.mldServiceReservesPeriod.value?.get(date.plusDays(1).toString())?.allow?.isNotEmpty() == true){
                    var oneDayAfter = viewModel.convertTimeToLong(date.plusDays(1),
                        viewModel.mldServiceReservesPeriod.value?.get(date.plusDays(1).toString())?.allow?.sortedBy { a -> a.order }?.toMutableList() ?: ArrayList())
                    if (oneDayAfter[0].timeLong == oriAllowList[oriAllowList.size - 1].timeLong){
                        oriAllowList.add(oneDayAfter[0])
                        oriAllowList.add(oneDayAfter[1])
                    }
                    oriAllowList.sortWith(compareBy({it.timeLong}, {it.type.ordinal}))
                    oriAllowList = viewModel.filerPeriodTime(oriAllowList)
                }

                var tmpList = viewModel.addReserveTime(date, oriAllowList)

                // With no slots, filterArray is reset and the "no allowed time" text replaces the
                // list.
                if (tmpList.isEmpty()){
                    viewModel.filterArray = ArrayList()
                    tv_no_allow.visibility = View.VISIBLE
                    rv_allow.visibility = View.GONE
                } else {
                    tv_no_allow.visibility = View.GONE
                    rv_allow.visibility = View.VISIBLE
                    allowAdapter.setData(viewModel.convertAllowList(this, date, tmpList))
                }

                // The reserve's own begin and end are restored only when its begin date is the
                // selected date. Otherwise the first allowed slot, or
                // 08:00 to 18:00, is used.
                if (viewModel.mldCurrentReserveItem != null && LocalDate.parse(
                        viewModel.mldCurrentReserveItem?.begin_time,
                        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    ) == date){
                    viewModel.setBeginTime(DateUtilsHelper()
                        .formatHHmm(DateUtilsHelper().convertNoUTCTime(viewModel.mldCurrentReserveItem?.begin_time ?: "08:00")))
                    viewModel.setEndTime(DateUtilsHelper()
                        .formatHHmm(DateUtilsHelper().convertNoUTCTime(viewModel.mldCurrentReserveItem?.end_time ?: "18:00")))
                } else {
                    if (viewModel.mldServiceReservesPeriod.value?.get(date.toString())?.allow?.isNotEmpty() == true){
                        // Finds where the first allowed slot's begin appears in the start list, or
                        // uses 0. The end defaults to the entry one position later in the end
                        // list. A match at index 5 gives start item 5 and end item 6, and the
                        // modulo wraps the last index back to 0.
                        var oriStart = initStartTimeItems.indices.firstOrNull { index ->
                            initStartTimeItems[index] == viewModel.mldServiceReservesPeriod.value?.get(date.toString())
                                ?.allow?.get(0)?.begin
                        } ?: 0

                        viewModel.setBeginTime(initStartTimeItems[oriStart % initStartTimeItems.size])
                        viewModel.setEndTime(initEndTimeItems[(oriStart + 1) % initStartTimeItems.size])
                    } else {
                        viewModel.setBeginTime("08:00")
                        viewModel.setEndTime("18:00")
                    }
                }

                // Draws the highlight on the newly selected date and pairs with the old-date
                // redraw in the click handler and the arrows.
                view_calendar.notifyDateChanged(selectedDate!!)
            }
        })

        viewModel.mldStartTime.observe(this, Observer {
            tv_start_time.text = it
        })

        viewModel.mldEndTime.observe(this, Observer {
            tv_end_time.text = it
        })

        viewModel.mldDisplayNextDayText.observe(this, Observer {
            if (it){
                tv_next_day.visibility = View.VISIBLE
            } else {
                tv_next_day.visibility = View.GONE
            }
        })

        // 628 opens a dialog that closes the screen on confirm. 626 opens a dialog that reloads
        // the current month. 0 closes the screen. Any other code shows the server message.
        viewModel.mldAddReserves.observe(this, Observer {
            when (it.error) {
                628 -> {
                    showReservesFullDialog()
                }

                626 -> {
                    showUpdateReservesDialog()
                }

                0 -> {
                    finish()
                }

                else -> {
                    DialogManager.commonConfirmDialog(this, message = it.message ?: "",btnText = getString(R.string.request_calendar_enter), canceledOnTouchOutside = false)
                }
            }
        })

        // Update has no 628 branch, so that code falls through to the generic message dialog.
        viewModel.mldUpdateReserves.observe(this, Observer {
            when (it.error) {
                626 -> {
                    showUpdateReservesDialog()
                }

                0 -> {
                    finish()
                }

                else -> {
                    DialogManager.commonConfirmDialog(this, message = it.message ?: "",btnText = getString(R.string.request_calendar_enter), canceledOnTouchOutside = false)
                }
            }
        })

        // Removal either closes the screen on success or shows the returned message.
        viewModel.mldRemoveReserves.observe(this, Observer {
            if (it.error == 0){
                finish()
            } else {
                DialogManager.commonConfirmDialog(this, message = it.message ?: "",btnText = getString(R.string.request_calendar_enter), canceledOnTouchOutside = false)
            }
        })

        // Runs after every observer above is registered, so data returned by the fetch below is
        // handled. In add mode no fetch is issued here.
        if (viewModel.mldCurrentReserveItem == null){
            cl_add.visibility = View.VISIBLE
            cl_update.visibility = View.GONE
            ll_calendar.visibility = View.VISIBLE
            ll_calendar_short.visibility = View.GONE
        } else {
            cl_add.visibility = View.GONE
            cl_update.visibility = View.VISIBLE
            ll_calendar.visibility = View.GONE
            ll_calendar_short.visibility = View.VISIBLE
            var date: LocalDate = LocalDate.parse(
                viewModel.mldCurrentReserveItem?.begin_time,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            )
            // This local shadows the yearMonth field. The field is set inside
            // getServiceReservesPeriod.
            var yearMonth = YearMonth.of(date.year, date.monthValue)
            getServiceReservesPeriod(yearMonth)
        }

        // Shows the shared waiting dialog while this flag is true and dismisses it when the flag
        // is false.
        viewModel.mldContactCustomerEvent.observe(this, Observer {
            if (it){
                showDialogForCalendar()
            } else {
                hideDialogForCalendar()
            }
        })

        // True keeps the normal grey border, and false marks the time field with a red border.
        viewModel.mldStartCheckTime.observe(this, Observer {
            if (it){
                ll_start_time.background = ContextCompat.getDrawable(this, R.drawable.round_corner_gray300_no_fill)
            } else {
                ll_start_time.background = ContextCompat.getDrawable(this, R.drawable.round_corner_red_no_fill)
            }
        })

        viewModel.mldEndCheckTime.observe(this, Observer {
            if (it){
                ll_end_time.background = ContextCompat.getDrawable(this, R.drawable.round_corner_gray300_no_fill)
            } else {
                ll_end_time.background = ContextCompat.getDrawable(this, R.drawable.round_corner_red_no_fill)
            }
        })

        // One flag drives both the add button and the save button.
        viewModel.mldButtonEnable.observe(this, Observer {
            if (it){
                btn_save.isEnabled = true
                btn_add.isEnabled = true
            } else {
                btn_save.isEnabled = false
                btn_add.isEnabled = false
            }
        })
    }

    /**
     * Sets the month title, stores the month in the field and as year and month strings on the
     * view model, and only then requests data. That order lets the period observer redraw the new
     * month. monthValue.toString() has no leading zero, so March is stored as "3".
     */
    fun getServiceReservesPeriod(yearMonth: YearMonth){
        val dateFormat = SimpleDateFormat("yyyyMM", Locale.getDefault())
        val date = dateFormat.parse("${yearMonth.year}${yearMonth.monthValue}")
        val shortMonth = DateUtilsHelper().bestFormatForLocale(date, DateUtilsHelper.DateFormats.YEAR_MONTH_SHORT)
        monthTitle.text = shortMonth

        this.yearMonth = yearMonth
        viewModel.currentYear = yearMonth.year.toString()
        viewModel.currentMonth = yearMonth.monthValue.toString()
        viewModel.getServiceReservesPeriod(yearMonth)
    }

    /**
     * Shows a wheel of items and passes the chosen string to listener.onEnter only when the enter
     * button is tapped. The wheel starts on the item equal to the text view's current text, or on
     * index 0 if none matches.
     */
    fun showPickerDialog(context: Context, textView: TextView, items: List<String>, listener: Listener) {
        val builder = AlertDialog.Builder(context)

        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_duedate, null)
        builder.setView(dialogView)

        val tv_enter = dialogView.findViewById<TextView>(R.id.tv_enter)

        val picker = dialogView.findViewById<NumberPicker>(R.id.numberpicker)
        // Clearing displayedValues before changing the range keeps the new range from being
        // checked against the array of a previous call.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = items.size - 1
        picker.displayedValues = items.toTypedArray()
        picker.value = items.indexOfFirst { it == textView.text.toString() }.takeIf { it >= 0 } ?: 0

        val alertDialog = builder.create()

        tv_enter.setOnClickListener {
            listener.onEnter(items[picker.value])
            alertDialog.dismiss()
        }

        alertDialog.show() // 顯示對話框
    }


    /**
     * Removal runs only on confirm, and its result returns through mldRemoveReserves.
     */
    fun showDeleteReservesDialog(){
        DialogManager.showReservesDialog(
            this,
            getString(R.string.confirm_delete_reserve_title),
            getString(R.string.confirm_delete_reserve_message),
            getString(R.string.request_calendar_enter),
            getString(R.string.btn_action_cancel),
            callback = object: AlertDialogAction {
                override fun onPositiveClicked() {
                    viewModel.removeServiceReserves()
                }

                override fun onNegativeClicked() {
                }
            },
        )
    }

    /**
     * On confirm, reloads yearMonth, so the period observer reruns with fresh slot data for the
     * selected date.
     */
    fun showUpdateReservesDialog(){
        DialogManager.showReservesDialog(
            this,
            getString(R.string.selected_time_reach_max_reserve_alert_title),
            getString(R.string.selected_time_reach_max_reserve_alert_message),
            getString(R.string.request_calendar_enter),
            callback = object: AlertDialogAction {
                override fun onPositiveClicked() {
                    getServiceReservesPeriod(yearMonth)
                }

                override fun onNegativeClicked() {
                }
            },
        )
    }

    /**
     * On confirm, closes the screen.
     */
    fun showReservesFullDialog(){
        DialogManager.showReservesDialog(
            this,
            getString(R.string.max_reserve_alert_title),
            getString(R.string.max_reserve_alert_message),
            getString(R.string.request_calendar_enter),
            callback = object: AlertDialogAction {
                override fun onPositiveClicked() {
                    finish()
                }

                override fun onNegativeClicked() {
                }
            },
        )
    }

    /**
     * Receives the string picked in showPickerDialog.
     */
    interface Listener {
        fun onEnter(time: String)
    }

    /**
     * Guards against calling show on the waiting dialog again while it is already displayed.
     */
    private fun showDialogForCalendar() {
        if (!waitingDialog.isShowing) {
            waitingDialog.show()
        }
    }

    private fun hideDialogForCalendar() {
        waitingDialog.dismiss()
    }
}

/*
 * Lets the user pick a day on a scrolling month calendar and a start and end time for a service,
 * then either hands the chosen range back to the caller or starts the request through the view
 * model. onCreate reads the launch extras, works out the earliest and latest bookable days with
 * calService, sets up the calendar and then calls init, which installs the day binder, the click
 * handlers and the LiveData observers. Scrolling months and stepping days both go through
 * getServiceReservesPeriod, which loads that month's allowed periods. When the periods arrive, the
 * mldServiceReservesPeriod observer redraws the month and sends the selected date out again, and
 * the mldSelectedDate observer rebuilds the free time list and the default begin and end times.
 * The fields selectedDate, yearMonth, minServiceDay and maxServiceDay are shared by the binder,
 * the day click listener and the observers.
 */
package com.bradelia.consumer.request.questionnaire.reserve

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.common.AlertDialogAction
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.inbox.AllowAdapter
import com.bradelia.consumer.request.model.StartRequestCreator
import com.bradelia.consumer.utils.DateUtilsHelper
import com.bradelia.consumer.utils.daysOfWeekFromLocale
import com.bradelia.consumer.utils.initEndHourMinute
import com.bradelia.consumer.utils.initHourMinute
import com.jakewharton.rxbinding3.view.clicks
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.kizitonwose.calendarview.utils.yearMonth
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.model.quote_service_reserves.ServiceReservesPeriod
import com.shawnlin.numberpicker.NumberPicker
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Periods from the view model are looked up by LocalDate.toString() of a day, so the binder, the
 * click listener and the observers all use that string form as the key.
 */
class ServiceReserveActivity : BaseActivity() {
    companion object {
        const val DIRECT_RESERVE = "DIRECT_RESERVE"
        private const val BUNDLE_QUOTE_SERVICE = "BUNDLE_QUOTE_SERVICE"
        private const val BUNDLE_SERVICE_ID = "BUNDLE_SERVICE_ID"
        private const val BUNDLE_QUOTE_BID_ID = "BUNDLE_QUOTE_BID_ID"
        private const val BUNDLE_FROM_PRO_SEARCH = "BUNDLE_FROM_PRO_SEARCH"
        private const val BUNDLE_PERIOD = "BUNDLE_PERIOD"
        private const val BUNDLE_SERVICE_HOURS = "BUNDLE_SERVICE_HOURS"
        /**
         * BUNDLE_BEGIN_DATE and BUNDLE_END_DATE are the result extras that the btn_start handler
         * sets, so a caller of startForResult reads the chosen range under these keys.
         */
        const val BUNDLE_BEGIN_DATE = "BUNDLE_BEGIN_DATE"
        const val BUNDLE_END_DATE = "BUNDLE_END_DATE"
        /**
         * The StartRequestCreator travels under this key and is handed to viewModel.start in
         * onCreate.
         */
        const val BUNDLE_DATA = "data"

        /**
         * Fire-and-forget launch: any setResult from this screen has no receiver. A null
         * quoteBidId is put as a null extra, and onCreate reads it back as an empty string.
         */
        fun start(
            context: Context,
            quoteService: MyServicesResponseQuoteService,
            startRequestCreator: StartRequestCreator,
            quoteServiceId: String,
            quoteBidId: String? = null,
            fromProSearch: Boolean
        ) {
            context.startActivity(
                Intent(context, ServiceReserveActivity::class.java).apply {
                    putExtra(BUNDLE_QUOTE_SERVICE, quoteService)
                    putExtra(BUNDLE_DATA, startRequestCreator)
                    putExtra(BUNDLE_SERVICE_ID, quoteServiceId)
                    putExtra(BUNDLE_QUOTE_BID_ID, quoteBidId)
                    putExtra(BUNDLE_FROM_PRO_SEARCH, fromProSearch)
                }
            )
        }

        /**
         * Same extras as start, but launched through the given ActivityResultLauncher, so the
         * begin and end dates returned by the btn_start handler reach the caller.
         */
        fun startForResult(
            context: Context,
            resultLauncher: ActivityResultLauncher<Intent>,
            quoteService: MyServicesResponseQuoteService,
            startRequestCreator: StartRequestCreator,
            quoteServiceId: String,
            quoteBidId: String? = null,
            fromProSearch: Boolean
        ) {
            resultLauncher.launch(
                Intent(context, ServiceReserveActivity::class.java).apply {
                    putExtra(BUNDLE_QUOTE_SERVICE, quoteService)
                    putExtra(BUNDLE_DATA, startRequestCreator)
                    putExtra(BUNDLE_SERVICE_ID, quoteServiceId)
                    putExtra(BUNDLE_QUOTE_BID_ID, quoteBidId)
                    putExtra(BUNDLE_FROM_PRO_SEARCH, fromProSearch)
                }
            )
        }
    }

    /**
     * Decides each day cell's look and whether it can be tapped, by applying rules in order so
     * that later ones win: first selected, today, past or future colouring; then a loaded period
     * with no allowed times; then the minimum and maximum booking window. For example, a selected
     * day whose allow list is empty ends up grey and disabled.
     */
    private fun setDayBinderType() {
        findViewById<CalendarView>(R.id.view_calendar).dayBinder = object : DayBinder<DayViewContainer> {
            // Called only when a new container is needed.
            override fun create(view: View) = DayViewContainer(view)

            // Called every time we need to reuse a container.
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // Stores the bound day so that DayViewContainer's click listener knows which date
                // the reused cell now shows.
                container.day = day
                val tvDay = container.tvDay
                @Suppress("UNUSED_VARIABLE") val viewEvent = container.viewEvent
                val view = container.view
                tvDay.text = day.date.dayOfMonth.toString()

                // Containers are reused across dates, so the enabled state is reset first;
                // otherwise a cell disabled for one date would stay disabled after it is bound to
                // another.
                view.isEnabled = true
                // In-dates and out-dates from the neighbouring months are only hidden, at the else
                // branch below, and the click listener also ignores them.
                if (day.owner == DayOwner.THIS_MONTH) {
                    tvDay.visibility = View.VISIBLE
                    if (selectedDate == day.date) {
                        tvDay.setTextColor(ContextCompat.getColor(this@ServiceReserveActivity, R.color.white))
                        tvDay.setBackgroundColor(
                            ContextCompat.getColor(this@ServiceReserveActivity, R.color.colorPrimary)
                        )
                    } else if (today == day.date) {
                        tvDay.setTextColor(ContextCompat.getColor(this@ServiceReserveActivity, R.color.colorPrimary))
                        tvDay.setBackground(null)
                    } else if (today > day.date) {
                        tvDay.setTextColor(ContextCompat.getColor(this@ServiceReserveActivity, R.color.color_DDDDDD))
                        tvDay.setBackground(null)
                        view.isEnabled = false
                    } else {
                        tvDay.setTextColor(ContextCompat.getColor(this@ServiceReserveActivity, R.color.black))
                        tvDay.setBackground(null)
                        view.isEnabled = true
                    }

                    // A day found in the loaded map with a null or empty allow list cannot be
                    // booked. Days that are missing from the map keep the styling set above.
                    if (viewModel.mldServiceReservesPeriod.value?.containsKey(day.date.toString()) == true) {
                        val allow = viewModel.mldServiceReservesPeriod.value?.get(day.date.toString())?.allow
                        if (allow.isNullOrEmpty()) {
                            tvDay.setTextColor(
                                ContextCompat.getColor(this@ServiceReserveActivity, R.color.color_DDDDDD)
                            )
                            tvDay.setBackground(null)
                            view.isEnabled = false
                        }
                    }

                    // A missing or non-numeric allow_min_appoint becomes 0, which skips the
                    // minimum-window check entirely.
                    val minDays = quoteService?.quoteService?.allow_min_appoint?.toIntOrNull() ?: 0

                    if (minDays > 0) {
                        // minServiceDay comes from calService. Days strictly before it are
                        // disabled, and today keeps its primary colour even though it is disabled.
                        // For example, "3" with unit "d" makes minServiceDay today+3, so today
                        // through today+2 cannot be tapped.
                        if (minServiceDay?.let { day.date < it } == true) {
                            if (today == day.date) {
                                tvDay.setTextColor(
                                    ContextCompat.getColor(
                                        this@ServiceReserveActivity,
                                        R.color.colorPrimary
                                    )
                                )
                                tvDay.setBackground(null)
                            } else {
                                tvDay.setTextColor(
                                    ContextCompat.getColor(
                                        this@ServiceReserveActivity,
                                        R.color.color_DDDDDD
                                    )
                                )
                                tvDay.setBackground(null)
                            }
                            view.isEnabled = false
                        }
                    }

                    // Days on or after maxServiceDay are disabled. For example, "2" with unit "w"
                    // makes maxServiceDay today+14, so the last bookable day is today+13.
                    val maxDays = quoteService?.quoteService?.allow_max_appoint?.toIntOrNull() ?: 0
                    if (maxDays > 0) {
                        if (maxServiceDay?.let { day.date >= it } == true) {
                            if (today == day.date) {
                                tvDay.setTextColor(
                                    ContextCompat.getColor(
                                        this@ServiceReserveActivity,
                                        R.color.colorPrimary
                                    )
                                )
                                tvDay.setBackground(null)
                            } else {
                                tvDay.setTextColor(
                                    ContextCompat.getColor(
                                        this@ServiceReserveActivity,
                                        R.color.color_DDDDDD
                                    )
                                )
                                tvDay.setBackground(null)
                            }
                            view.isEnabled = false
                        }
                    }
                } else {
                    tvDay.visibility = View.INVISIBLE
                }
            }
        }
    }

    // binder 裡面set 日期
    inner class DayViewContainer(view: View) : ViewContainer(view) {
        /**
         * Set in bind before the cell can be tapped.
         */
        lateinit var day: CalendarDay
        val tvDay: TextView = view.findViewById(R.id.tv_day)
        val viewEvent: View = view.findViewById(R.id.view_event)

        init {
            view.setOnClickListener {
                if (today <= day.date) {
                    // flag marks a day whose loaded allow list is null or empty, and such a day is
                    // rejected just like a day from another month.
                    var flag = false
                    if (viewModel.mldServiceReservesPeriod.value?.containsKey(day.date.toString()) == true) {
                        val allow = viewModel.mldServiceReservesPeriod.value?.get(day.date.toString())?.allow
                        if (allow.isNullOrEmpty()) {
                            flag = true
                        }
                    }
                    if (!flag && day.owner == DayOwner.THIS_MONTH) {
                        if (selectedDate != day.date) {
                            // 狀況, previous selectedDate 及 new selectedDate set NotifyDateChanged row
                            selectedDate?.let { findViewById<CalendarView>(R.id.view_calendar).notifyDateChanged(it) }
                        }
                        // Collapses the full calendar to the short bar. Setting mldSelectedDate
                        // then lets its observer store selectedDate and redraw the newly chosen
                        // cell.
                        val llCalendar = findViewById<LinearLayout>(R.id.ll_calendar)
                        llCalendar.visibility = View.GONE
                        val llCalendarShort = findViewById<ConstraintLayout>(R.id.ll_calendar_short)
                        llCalendarShort.visibility = View.VISIBLE
                        viewModel.mldSelectedDate.value = day.date
                    }
                }
            }
        }
    }

    private val viewModel: ServiceReserveViewModel by viewModel()
    /**
     * The month last passed to getServiceReservesPeriod. The day arrows and the short bar use it
     * to fetch the neighbouring month or to scroll back to it.
     */
    var yearMonth: YearMonth = YearMonth.now()
    val beginMonth: YearMonth = YearMonth.now()
    /**
     * The calendar range is fixed at twelve months after the current month. The month arrows hide
     * at either end, and the next-day arrow stops before it goes past endMonth.
     */
    val endMonth: YearMonth = beginMonth.plusMonths(12)
    /**
     * Taken once when the activity is created; every past, minimum and maximum comparison uses
     * this value.
     */
    val today: LocalDate = LocalDate.now()

    /**
     * Written only by the mldSelectedDate observer, and null until the first day is picked.
     */
    var selectedDate: LocalDate? = null
    private var quoteService: MyServicesResponseQuoteService? = null
    private var period: ServiceReservesPeriod? = null

    // 服務可預約開始日
    private var minServiceDay: LocalDate? = null
    /**
     * The first day past the bookable window. It stays null when allow_max_appoint is not a
     * positive number or its unit is not "d", "w" or "m", and then no maximum is applied.
     */
    private var maxServiceDay: LocalDate? = null

    /**
     * Uses the locale's best pattern for the MONTH_DAY_WEEKDAY_WHOLE skeleton, and formats
     * tv_date_display for the selected day.
     */
    val dateDisplayFormatter =
        DateTimeFormatter.ofPattern(
            DateFormat.getBestDateTimePattern(
                Locale.getDefault(),
                DateUtilsHelper.DateFormats.MONTH_DAY_WEEKDAY_WHOLE.value
            ),
            Locale.getDefault()
        )

    /**
     * Receives the string the user confirms in showPickerDialog.
     */
    interface Listener {
        fun onEnter(time: String)
    }

    /**
     * Picker items for the two time fields. The date observer also searches initStartTimeItems for
     * the begin time of the day's first allowed period.
     */
    val initStartTimeItems = initHourMinute()
    val initEndTimeItems = initEndHourMinute()

    var allowAdapter = AllowAdapter()

    /**
     * The order matters: quoteService must be stored and calService run before init installs the
     * binder, so the first bind already sees minServiceDay and maxServiceDay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questionnaire_reserve)

        intent.getParcelableExtra<StartRequestCreator>(BUNDLE_DATA)?.let {
            viewModel.start(it)
        }
        intent.getParcelableExtra<MyServicesResponseQuoteService>(BUNDLE_QUOTE_SERVICE)?.let {
            quoteService = it
            calService(it)
        }

        // set data for view
        viewModel.create(
            intent.getStringExtra(BUNDLE_SERVICE_ID) ?: "",
            intent.getStringExtra(BUNDLE_QUOTE_BID_ID) ?: "",
            intent.getBooleanExtra(BUNDLE_FROM_PRO_SEARCH, false)
        )

        val daysOfWeek = daysOfWeekFromLocale()

        // Fills the week header from daysOfWeek by index, so each child must be a TextView (the
        // cast throws otherwise) and there must be no more children than days.
        // Locale.TRADITIONAL_CHINESE.language is "zh", so every Chinese locale takes the branch
        // that keeps only the last character of the short name.
        findViewById<LinearLayout>(R.id.week_layout).children.forEachIndexed { index, view ->
            view as TextView
            if (Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language) {
                view.text = daysOfWeek[index].getDisplayName(
                    TextStyle.SHORT,
                    Locale.getDefault()
                ).substring(daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.getDefault()).length - 1)
            } else {
                view.text = daysOfWeek[index].getDisplayName(TextStyle.NARROW, Locale.getDefault())
            }
        }

        // The first day of the week follows daysOfWeekFromLocale, which also ordered the header
        // above, so the columns line up.
        findViewById<CalendarView>(R.id.view_calendar).setup(beginMonth, endMonth, daysOfWeek.first())
        findViewById<CalendarView>(R.id.view_calendar).scrollToMonth(beginMonth)
        findViewById<CalendarView>(R.id.view_calendar).isNestedScrollingEnabled = false

        // Runs after setup, so the binder and the month listener are attached to a calendar that
        // already has its range.
        init()

        findViewById<RecyclerView>(R.id.rv_allow).adapter = allowAdapter
    }

    override fun onStart() {
        super.onStart()
        subscriptions.add(
            findViewById<ImageButton>(R.id.btn_close).clicks().subscribe {
                DialogManager.questionnaireCancelDialog(this, { _ -> this.finish() })
            }
        )

        subscriptions.add(
            findViewById<AppCompatButton>(R.id.btn_start).clicks().subscribe {
                // When matchType is "4", the begin and end dates go through convertUTCFormat and
                // come back as the result, and the activity finishes. Any other value hands off to
                // viewModel.startRequest.
                if (!viewModel.matchType.isNullOrEmpty() && viewModel.matchType == "4") {
                    val i = Intent()
                    i.putExtra(BUNDLE_BEGIN_DATE, viewModel.convertUTCFormat(viewModel.startDate))
                    i.putExtra(BUNDLE_END_DATE, viewModel.convertUTCFormat(viewModel.endDate))
                    setResult(RESULT_OK, i)
                    finish()
                } else {
                    viewModel.startRequest(this)
                }
            }
        )
    }

    fun init() {
        setDayBinderType()

        // Runs whenever the visible month changes. It hides the left arrow on beginMonth and the
        // right arrow on endMonth, then loads that month's periods, which also updates yearMonth
        // and the title.
        findViewById<CalendarView>(R.id.view_calendar).monthScrollListener = {
            // 確認月曆的頭尾判斷
            if (beginMonth == it.yearMonth) {
                findViewById<LinearLayout>(R.id.ll_month_arrow_left).visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_month_arrow_left).visibility = View.VISIBLE
            }
            if (endMonth == it.yearMonth) {
                findViewById<LinearLayout>(R.id.ll_month_arrow_right).visibility =
                    View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_month_arrow_right).visibility =
                    View.VISIBLE
            }
            getServiceReservesPeriod(it.yearMonth)
        }

        // Both arrows step one month from the first visible month; the scroll then fires
        // monthScrollListener, which does the loading.
        findViewById<LinearLayout>(R.id.ll_month_arrow_left).setOnClickListener {
            findViewById<CalendarView>(R.id.view_calendar).findFirstVisibleMonth()?.let {
                findViewById<CalendarView>(R.id.view_calendar).smoothScrollToMonth(it.yearMonth.previous)
            }
        }

        findViewById<LinearLayout>(R.id.ll_month_arrow_right).setOnClickListener {
            findViewById<CalendarView>(R.id.view_calendar).findFirstVisibleMonth()?.let {
                findViewById<CalendarView>(R.id.view_calendar).smoothScrollToMonth(it.yearMonth.next)
            }
        }

        // Tapping the collapsed bar brings back the full calendar and scrolls it to yearMonth, the
        // month last loaded.
        findViewById<ConstraintLayout>(R.id.ll_calendar_short).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.ll_calendar_short).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_calendar).visibility = View.VISIBLE
            findViewById<CalendarView>(R.id.view_calendar).scrollToMonth(yearMonth)
        }

        // Steps back one day only while the selected day is after today, so the selection never
        // moves into the past. From the first of a month, minusDays(1) falls in another month, so
        // the month before yearMonth is fetched first.
        findViewById<ImageView>(R.id.ll_date_arrow_left).setOnClickListener {
            if (selectedDate != null) {
                val lastSelectDate = selectedDate
                selectedDate?.let {
                    if (it > today) {
                        if (it.monthValue != it.minusDays(1).monthValue) {
                            getServiceReservesPeriod(yearMonth.previous)
                        }
                        // Redraws both the old and the new cell. Setting mldSelectedDate then
                        // updates selectedDate through its observer.
                        findViewById<CalendarView>(R.id.view_calendar).notifyDateChanged(lastSelectDate!!)
                        findViewById<CalendarView>(R.id.view_calendar).notifyDateChanged(it.minusDays(1))
                        viewModel.mldSelectedDate.value = selectedDate?.minusDays(1)
                    }
                }
            }
        }

        // Steps forward one day. On the last day of a month it fetches the month after yearMonth,
        // unless the next day's month is later than endMonth; on the last day of endMonth it
        // returns without changing the selection.
        findViewById<ImageView>(R.id.ll_date_arrow_right).setOnClickListener {
            if (selectedDate != null) {
                val lastSelectDate = selectedDate
                selectedDate?.let {
                    if (it.monthValue != it.plusDays(1).monthValue) {
                        if (endMonth < it.plusDays(1).yearMonth) {
                            return@setOnClickListener
                        } else {
                            getServiceReservesPeriod(yearMonth.next)
                        }
                    }
                    findViewById<CalendarView>(R.id.view_calendar).notifyDateChanged(lastSelectDate!!)
                    findViewById<CalendarView>(R.id.view_calendar).notifyDateChanged(it.plusDays(1))
                    viewModel.mldSelectedDate.value = selectedDate?.plusDays(1)
                }
            }
        }

        // The picker opens on the item equal to tv_start_time's current text. The confirmed value
        // goes to setBeginTime, and the mldStartTime observer then writes it back to the text
        // view.
        findViewById<LinearLayout>(R.id.ll_start_time).setOnClickListener {
            showPickerDialog(
                this@ServiceReserveActivity,
                findViewById<TextView>(R.id.tv_start_time),
                initStartTimeItems,
                listener = object : Listener {
                    override fun onEnter(time: String) {
                        viewModel.setBeginTime(time)
                    }
                }
            )
        }

        findViewById<LinearLayout>(R.id.ll_end_time).setOnClickListener {
            showPickerDialog(
                this@ServiceReserveActivity,
                findViewById<TextView>(R.id.tv_end_time),
                initEndTimeItems,
                listener = object : Listener {
                    override fun onEnter(time: String) {
                        viewModel.setEndTime(time)
                    }
                }
            )
        }

        // When a month's periods arrive, the cells of yearMonth are redrawn. If selectedDate has
        // an entry, it is sent out again so that its time list is rebuilt from the fresh data.
        viewModel.mldServiceReservesPeriod.observe(this) {
            findViewById<CalendarView>(R.id.view_calendar).notifyMonthChanged(yearMonth)
            if (it[selectedDate.toString()] != null) {
                viewModel.mldSelectedDate.value = selectedDate
            }
        }

        // Every new date shows the allow and time panels and rebuilds the free times. A date
        // outside the minimum or maximum window keeps resTimeArray empty, so it shows the no-allow
        // text.
        viewModel.mldSelectedDate.observe(this) { selectedDate ->
            this.selectedDate = selectedDate
            selectedDate?.let { date ->
                findViewById<LinearLayout>(R.id.ll_allow).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_set_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_date_display).text = dateDisplayFormatter.format(date)

                var resTimeArray: MutableList<ServiceReserveViewModel.ResTimeLong> = mutableListOf()
                if (!(
                        (quoteService?.quoteService?.allow_min_appoint?.toIntOrNull()
                            ?: 0) > 0 && minServiceDay?.let { date < it } == true
                        )
                ) {
                    if (!(
                            (quoteService?.quoteService?.allow_max_appoint?.toIntOrNull()
                                ?: 0) > 0 && maxServiceDay?.let { date >= it } == true
                            )
                    ) {
                        // The day's allow periods are sorted by order before convertTimeToLong
                        // turns them into ResTimeLong entries.
                        resTimeArray =
                            viewModel.convertTimeToLong(
                                date,
                                viewModel.mldServiceReservesPeriod.value?.get(date.toString())?.allow?.sortedBy { o -> o.order }
                                    ?.toMutableList() ?: mutableListOf()
                            )
                    }
                }

                // When the day's last entry has the same timeLong as the next day's first, the
                // next day's first two entries are appended, so a period that runs over midnight
                // is handled as one span before filerPeriodTime runs.
                if (resTimeArray.isNotEmpty()) {
                    viewModel.mldServiceReservesPeriod.value?.get(date.plusDays(1).toString())?.let { nextPeriodData ->
                        nextPeriodData.allow?.let { nextPeriodAllow ->
                            if (nextPeriodAllow.isNotEmpty()) {
                                val nextPeriodLongTime = viewModel.convertTimeToLong(
                                    date.plusDays(1),
                                    viewModel.mldServiceReservesPeriod.value?.get(date.plusDays(1).toString())?.allow
                                        ?.sortedBy { o -> o.order }?.toMutableList() ?: mutableListOf()
                                )
                                if (nextPeriodLongTime[0].timeLong == resTimeArray[resTimeArray.size - 1].timeLong) {
                                    resTimeArray.add(nextPeriodLongTime[0])
                                    resTimeArray.add(nextPeriodLongTime[1])
                                }

                                // Sorts by time and breaks ties by the type enum's ordinal, so of
                                // two entries at the same instant, the one whose type is declared
                                // earlier comes first.
                                resTimeArray.sortWith(compareBy({ it.timeLong }, { it.type.ordinal }))

                                resTimeArray = viewModel.filerPeriodTime(resTimeArray)
                            }
                        }
                    }
                }

                // When no reserve times come out, filterArray is cleared and tv_no_allow replaces
                // the list; otherwise the adapter gets the list built by convertAllowList.
                val reserveTimes = viewModel.addReserveTime(date, resTimeArray)

                if (reserveTimes.isEmpty()) {
                    viewModel.filterArray = arrayListOf<ServiceReserveViewModel.ResTimeLong>()
                    findViewById<TextView>(R.id.tv_no_allow).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_allow).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_no_allow).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_allow).visibility = View.VISIBLE

                    allowAdapter.setData(viewModel.convertAllowList(this, date, reserveTimes))
                }
                // 設定開始時間按鈕
                var selectItem = 0

                // The default begin time is the start item equal to the first allow period's
                // begin, or index 0 if none matches, and the end time is the end item one step
                // later. For example, a match at index 5 gives begin initStartTimeItems[5] and end
                // initEndTimeItems[6]. A day with no allowed periods falls back to 08:00 and
                // 18:00.
                if (!viewModel.mldServiceReservesPeriod.value?.get(date.toString())?.allow.isNullOrEmpty()) {
                    selectItem = initStartTimeItems.indices.firstOrNull { index ->
                        initStartTimeItems[index] ==
                            viewModel.mldServiceReservesPeriod.value?.get(date.toString())?.allow?.get(0)?.begin
                    } ?: 0

                    viewModel.setBeginTime(initStartTimeItems[selectItem % initStartTimeItems.size])
                    // 設定結束時間按鈕
                    viewModel.setEndTime(initEndTimeItems[(selectItem + 1) % initStartTimeItems.size])
                } else {
                    viewModel.setBeginTime("08:00")
                    viewModel.setEndTime("18:00")
                }

                // Redraws the new selection's cell; the previous cell was redrawn by whichever
                // handler changed the date.
                findViewById<CalendarView>(R.id.view_calendar).notifyDateChanged(selectedDate)

            }
        }
        viewModel.mldStartTime.observe(this) {
            findViewById<TextView>(R.id.tv_start_time).text = it
        }

        viewModel.mldEndTime.observe(this) {
            findViewById<TextView>(R.id.tv_end_time).text = it
        }

        // tv_next_day is shown only while the view model reports true.
        viewModel.mldDisplayNextDayText.observe(this) {
            if (it) {
                findViewById<TextView>(R.id.tv_next_day).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_next_day).visibility = View.GONE
            }
        }

        // The screen starts with the full calendar showing and the short bar hidden; a day tap
        // swaps the two.
        findViewById<LinearLayout>(R.id.ll_calendar).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.ll_calendar_short).visibility = View.GONE

        // The shared waitingDialog is tied to mldContactCustomerEvent: true shows it and false
        // dismisses it.
        viewModel.mldContactCustomerEvent.observe(this) {
            if (it) {
                showDialogForCalendar()
            } else {
                hideDialogForCalendar()
            }
        }

        // A gray border means the start time passed the view model's check, and a red border means
        // it did not; the end time below follows the same rule.
        viewModel.mldStartCheckTime.observe(this) {
            if (it) {
                findViewById<LinearLayout>(R.id.ll_start_time).background =
                    ContextCompat.getDrawable(this, R.drawable.round_corner_gray300_no_fill)
            } else {
                findViewById<LinearLayout>(R.id.ll_start_time).background =
                    ContextCompat.getDrawable(this, R.drawable.round_corner_red_no_fill)
            }
        }

        viewModel.mldEndCheckTime.observe(this) {
            if (it) {
                findViewById<LinearLayout>(R.id.ll_end_time).background =
                    ContextCompat.getDrawable(this, R.drawable.round_corner_gray300_no_fill)
            } else {
                findViewById<LinearLayout>(R.id.ll_end_time).background =
                    ContextCompat.getDrawable(this, R.drawable.round_corner_red_no_fill)
            }
        }

        // btn_start follows mldButtonEnable, so its click handler runs only while the view model
        // allows it.
        viewModel.mldButtonEnable.observe(this) {
            findViewById<AppCompatButton>(R.id.btn_start).isEnabled = it
        }
    }

    /**
     * Shows the month title, records yearMonth for the arrows and the observers, and passes the
     * year and month to the view model as unpadded strings (March gives "3") before asking it to
     * load that month.
     */
    fun getServiceReservesPeriod(yearMonth: YearMonth) {
        val date = SimpleDateFormat("yyyyMM", Locale.getDefault()).parse("" + yearMonth.year + yearMonth.monthValue)
        val title =
            DateUtilsHelper().bestFormatForLocale(
                date,
                DateUtilsHelper.DateFormats.YEAR_MONTH_SHORT
            )
        findViewById<TextView>(R.id.monthTitle).text = title
        this.yearMonth = yearMonth
        viewModel.currentYear = yearMonth.year.toString()
        viewModel.currentMonth = yearMonth.monthValue.toString()
        viewModel.getServiceReservesPeriod(yearMonth)
    }

    /**
     * Each bound is set only when its value parses to a positive number. The unit "d", "w" or "m"
     * picks days, weeks or months from today, and any other unit leaves the bound null, so the
     * binder and the date observer skip it.
     */
    fun calService(quoteService: MyServicesResponseQuoteService?) {
        if ((quoteService?.quoteService?.allow_min_appoint?.toIntOrNull() ?: 0) > 0) {
            val minAllowAppoint = quoteService?.quoteService?.allow_min_appoint?.toLongOrNull() ?: 0L
            when (quoteService?.quoteService?.allow_min_appoint_unit) {
                "d" -> minServiceDay = today.plusDays(minAllowAppoint)
                "w" -> minServiceDay = today.plusWeeks(minAllowAppoint)
                "m" -> minServiceDay = today.plusMonths(minAllowAppoint)
            }
        }
        if ((quoteService?.quoteService?.allow_max_appoint?.toIntOrNull() ?: 0) > 0) {
            val maxAllowAppoint = quoteService?.quoteService?.allow_max_appoint?.toLongOrNull() ?: 0L

            when (quoteService?.quoteService?.allow_max_appoint_unit) {
                "d" -> maxServiceDay = today.plusDays(maxAllowAppoint)
                "w" -> maxServiceDay = today.plusWeeks(maxAllowAppoint)
                "m" -> maxServiceDay = today.plusMonths(maxAllowAppoint)
            }
        }
    }

    /**
     * Shows a single NumberPicker over items in a dialog and reports only a confirmed choice.
     * Closing the dialog any other way leaves the value as it was.
     */
    fun showPickerDialog(
        context: Context,
        textView: TextView,
        items: List<String>,
        listener: Listener
    ) {
        val builder = AlertDialog.Builder(context)

        val inflater = LayoutInflater.from(context)
        val viewDueDate = inflater.inflate(R.layout.dialog_duedate, null)
        builder.setView(viewDueDate)

        val dialog = builder.create()

        val tvEnter = viewDueDate.findViewById<TextView>(R.id.tv_enter)
        val numberPicker = viewDueDate.findViewById<NumberPicker>(R.id.numberpicker)

        // displayedValues is cleared before the range changes, because NumberPicker checks the
        // current array against the new range; leaving it set could clash with a longer item list.
        numberPicker.displayedValues = null
        numberPicker.minValue = 0
        numberPicker.maxValue = items.size - 1
        numberPicker.displayedValues = items.toTypedArray()

        // Preselects the item equal to the field's current text, or the first item if there is
        // none.
        numberPicker.value = items.withIndex().firstOrNull { it.value == textView.text.toString() }?.index ?: 0

        tvEnter.setOnClickListener {
            listener.onEnter(items[numberPicker.value])
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Confirming reloads the periods for yearMonth, so the calendar and the time list show the
     * updated availability; the negative button does nothing.
     */
    fun showUpdateReservesDialog() {
        DialogManager.showReservesDialog(
            this,
            this.getString(R.string.selected_time_reach_max_reserve_alert_title),
            this.getString(R.string.selected_time_reach_max_reserve_alert_message),
            this.getString(R.string.request_calendar_enter),
            callback = object : AlertDialogAction {
                override fun onPositiveClicked() {
                    getServiceReservesPeriod(yearMonth)
                }

                override fun onNegativeClicked() {}
            }
        )
    }

    /**
     * Confirming closes the screen without a result; the negative button does nothing.
     */
    fun showReservesFullDialog() {
        DialogManager.showReservesDialog(
            this,
            this.getString(R.string.max_reserve_alert_title),
            this.getString(R.string.max_reserve_alert_message),
            this.getString(R.string.request_calendar_enter),
            callback = object : AlertDialogAction {
                override fun onPositiveClicked() {
                    finish()
                }

                override fun onNegativeClicked() {}
            }
        )
    }

    private fun showDialogForCalendar() {
        // Repeated true values from mldContactCustomerEvent do not show the dialog a second time.
        if (!waitingDialog.isShowing) {
            waitingDialog.show()
        }
    }

    private fun hideDialogForCalendar() {
        waitingDialog.dismiss()
    }
}

/*
 * Backs a service reservation screen. The user picks a date and a start and end time on a
 * 30-minute grid, and the pick is checked against the company's reservable periods before a
 * request is started. create stores the company id, start fetches the category, and
 * getServiceReservesPeriod posts the periods for a two-month window. convertTimeToLong turns the
 * offered slots into sorted, merged START/END timestamps, and convertAllowList stores them in
 * filterArray and builds display slots. Each later setBeginTime or setEndTime rebuilds startDate
 * and endDate and re-evaluates the button state against filterArray, and startRequest sends those
 * times once a category has arrived.
 */
package com.bradelia.consumer.request.questionnaire.reserve

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.model.StartRequestCreator
import com.bradelia.consumer.utils.DateUtilsHelper
import com.sydetec.pro_app.lib.model.quote_categories.CategoryViewBySlugResponse
import com.sydetec.pro_app.lib.model.quote_request.SearchAddRequest
import com.sydetec.pro_app.lib.model.quote_service_reserves.Allow
import com.sydetec.pro_app.lib.model.quote_service_reserves.ServiceReservesPeriod
import com.sydetec.pro_app.lib.service.WebServiceManager
import com.sydetec.pro_app.lib.utils.StringUtils

import io.reactivex.subjects.BehaviorSubject

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class ServiceReserveViewModel(
    val webService: WebServiceManager,
    val requestManager: RequestManager
) : BaseViewModel() {

    /**
     * Works as a loading flag: it is true while getServiceReservesPeriod is in flight and is reset
     * in doFinally.
     */
    val mldContactCustomerEvent = MutableLiveData<Boolean>()
    var preserveActionKey: String? = null
    var preserveNote: String? = null
    var matchType: String? = null
    /**
     * The company id is sent to the period lookup (an empty string when unset) and handed to
     * requestManager.startRequest.
     */
    var mldCurrentCompanyId = MutableLiveData<String>("")
    var mldCurrentQuoteBidId = MutableLiveData<String>("")
    var fromProSearch = false
    /**
     * Set by create from the current YearMonth as plain numbers, so a single-digit month such as 3
     * becomes "3" without zero padding.
     */
    var currentYear = ""
    var currentMonth = ""
    val mldServiceReservesPeriod = MutableLiveData<ServiceReservesPeriod>()
    val mldSelectedDate = MutableLiveData<LocalDate>()
    /**
     * The default times must be entries of reserveTimeArray, because checkIsNextDay locates times
     * by exact string match.
     */
    val mldStartTime = MutableLiveData<String>("08:00")
    val mldEndTime = MutableLiveData<String>("18:00")
    /**
     * Both hold "yyyy-MM-dd HH:mm" strings built by checkIsNextDay and stay empty until then;
     * checkIsLegal and convertUTCFormat parse them.
     */
    var startDate = ""
    var endDate = ""
    val mldDisplayNextDayText = MutableLiveData<Boolean>(false)
    val mldButtonEnable = MutableLiveData<Boolean>(false)
    val mldStartCheckTime = MutableLiveData<Boolean>(false)
    val mldEndCheckTime = MutableLiveData<Boolean>(false)
    /**
     * Holds "00:00" through "23:30" in 30-minute steps plus a final "24:00", which is 49 entries
     * on a 24-hour day.
     */
    var reserveTimeArray = initReservesTime()
    val hhmmFormat = SimpleDateFormat("HH:mm")

    /**
     * Holds the merged START/END timestamps for the selected date, written by convertAllowList and
     * read in consecutive pairs by checkIsLegal.
     */
    var filterArray = mutableListOf<ResTimeLong>()

    /**
     * Keeps the latest category, so startRequest gets it whether it is called before or after the
     * fetch completes.
     */
    private val category = BehaviorSubject.create<CategoryViewBySlugResponse>()

    fun start(creator: StartRequestCreator) {
        val categoryId: String = creator.categoryId
        val selectedQuestionnaire = creator.selectedQuestionnaire
        requestManager.updateQuestionnaire(selectedQuestionnaire)
        preserveActionKey = creator.preserveKey
        matchType = creator.matchType
        // Errors are only logged, so the subject stays empty and any pending startRequest never
        // proceeds.
        subscriptions.add(
            webService.quoteCategoriesService.viewCategoryBySlugOrID(categoryId)
                .subscribe({ it -> category.onNext(it) }, { e -> e.message?.let { Log.d("Error", it) } })
        )
    }

    fun startRequest(context: Context) {
        // take(1) makes each call start at most one request, using the current category.
        subscriptions.add(category.take(1).doOnNext {
            requestManager.startRequest(
                it,
                mldCurrentCompanyId.value,
                preserveActionKey,
                preserveNote,
                fromProSearch
            )
            // The reserve times are attached right after requestManager.startRequest runs; an
            // unparsable time is sent as an empty string (see convertUTCFormat).
            requestManager.requestDataModel
                .reserve =
                    SearchAddRequest.ServiceReserve(
                        convertUTCFormat(startDate),
                        convertUTCFormat(endDate)
                    )
        }
            .flatMapSingle { requestManager.nextPage(null) }
            .subscribe({
                requestManager.startFormActivity(it, context)
            }, { e -> e.message?.let { Log.d("Error", it) } }))
    }


    fun create(
        serviceId: String,
        quoteBidId: String,
        fromProSearch: Boolean
    ) {
        currentYear = YearMonth.now().year.toString()
        currentMonth = YearMonth.now().monthValue.toString()
        mldCurrentCompanyId.value = serviceId
        mldCurrentQuoteBidId.value = quoteBidId
        this.fromProSearch = fromProSearch
    }

    fun getServiceReservesPeriod(yearMonth: YearMonth) {
        mldContactCustomerEvent.value = true
        // Asks for the selected month and the one after it, e.g. month 12 of year N becomes
        // "N12,(N+1)01".
        val yearMonthEnd = yearMonth.plusMonths(1)
        val yearMonthString =
            String.format("%d", yearMonth.year) + String.format(
                "%02d",
                yearMonth.monthValue
            ) + "," + String.format("%d", yearMonthEnd.year) + String.format(
                "%02d",
                yearMonthEnd.monthValue
            )
        subscriptions.add(
            webService.quoteServicesService.getServiceReservesPeriod(
                mldCurrentCompanyId.value ?: "",
                yearMonthString
            )
                .doFinally { mldContactCustomerEvent.value = false }
                .subscribe({ it ->
                    mldServiceReservesPeriod.postValue(it)
                }, { e -> e.message?.let { Log.d("Error", it) } })
        )
    }

    /**
     * Only ParseException is caught; it is logged and yields "".
     */
    fun convertUTCFormat(time: String): String {
        return try {
            DateUtilsHelper().format.format(
                DateUtilsHelper().convertNoUTCTimeWithoutSS(
                    time
                )
            )
        } catch (e: ParseException) {
            e.message?.let { Log.d("Error", it) }
            ""
        }
    }

    // 設定開始時間
    fun setBeginTime(time: String) {
        mldStartTime.value = time
        checkIsNextDay()
        checkIsLegal()
    }

    // 設定結束時間
    fun setEndTime(time: String) {
        // Mapping "00:00" to "24:00" makes it match the grid's last entry, so it means the end of
        // the day rather than its start.
        mldEndTime.value = if (time == "00:00") "24:00" else time
        checkIsNextDay()
        checkIsLegal()
    }

    //是否為隔天
    fun checkIsNextDay() {
        // A time not found in the grid leaves its index at -1, which forces the next-day flag to
        // false.
        var timeStartIndex = -1
        var timeEndIndex = -1
        reserveTimeArray.forEachIndexed { index, s ->
            if (mldStartTime.value == s) {
                timeStartIndex = index
            }
            if (mldEndTime.value == s) {
                timeEndIndex = index
            }
        }
        // The end falls on the next day when its index is not after the start's. For example,
        // 22:00 (index 44) to 02:00 (index 4) gives endDate on the selected date plus one day, and
        // equal times span a full day.
        mldDisplayNextDayText.value =
            timeStartIndex > -1 &&
                    timeEndIndex > -1 && timeStartIndex >= timeEndIndex
        startDate = mldSelectedDate.value.toString() + " " + mldStartTime.value
        endDate = if (mldDisplayNextDayText.value == true)
            mldSelectedDate.value?.plusDays(1).toString() + " " + mldEndTime.value
        else
            mldSelectedDate.value.toString() + " " + mldEndTime.value
    }

    // 檢查選取時間及按鈕狀態
    fun checkIsLegal() {
        // With no available periods, nothing can be selected.
        if (filterArray.isEmpty()) {
            mldButtonEnable.value = false
            mldStartCheckTime.value = false
            mldEndCheckTime.value = false
        } else {
            val start = filterArray
            val rangeList = arrayListOf<RangeTimeLong>()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // filterArray comes in START/END pairs, so each pair becomes one inclusive range; this
            // requires an even size.
            for (i in start.indices step 2) {
                rangeList.add(RangeTimeLong(start[i].timeLong, start[i + 1].timeLong))
            }

            //將使用者選取的結束及開始時間轉乘時間戳
            val startTime = if (startDate.isNotEmpty()) sdf.parse(startDate)?.time ?: 0L else 0L
            val endTime = if (endDate.isNotEmpty()) sdf.parse(endDate)?.time ?: 0L else 0L

            var startTimeIndex = -1
            var endTimeIndex = -1
            // When ranges overlap, the last matching range wins.
            rangeList.forEachIndexed { index, rc ->
                if (startTime in (rc.startTimeLong..rc.endTimeLong)) {
                    startTimeIndex = index
                }
                if (endTime in (rc.startTimeLong..rc.endTimeLong)) {
                    endTimeIndex = index
                }
            }

            //依選取時間判斷是否按鈕可以使用
            val nowDate = LocalDateTime.now()
            val startDateLocal =
                LocalDateTime.parse(
                    startDate,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                )
            val endDateLocal =
                LocalDateTime.parse(endDate, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            mldStartCheckTime.value = startTimeIndex > -1 && nowDate <= startDateLocal
            mldEndCheckTime.value = endTimeIndex > -1 && nowDate <= endDateLocal
            // Start and end must lie in the same merged range. With 09:00–12:00 and 14:00–18:00
            // offered, picking 11:00–15:00 hits two different ranges and keeps the button
            // disabled.
            mldButtonEnable.value =
                mldStartCheckTime.value == true && mldEndCheckTime.value == true &&
                        startTimeIndex == endTimeIndex
        }
    }

    // 產生一天內每30分鐘的時間列表，最後加上24:00
    fun initReservesTime(): List<String> {
        val mutableList = mutableListOf<String>()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        endDate.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        // The loop stops once the gap reaches one whole day, so the grid's own midnight is never
        // added and "24:00" is appended instead.
        while (TimeUnit.MILLISECONDS.toDays(endDate.time.time - startDate.time.time) < 1) {
            mutableList.add(StringUtils.formatHHmm(endDate.time))
            endDate.add(Calendar.MINUTE, 30)
        }

        mutableList.add("24:00")
        return mutableList
    }

    // 將開始/結束時間點合併成可預約時段
    fun convertAllowList(
        context: Context,
        date: LocalDate,
        timeArray: List<ResTimeLong>
    ): List<Allow> {
        val hhmmSDF = SimpleDateFormat("HH:mm")
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val allowList = mutableListOf<Allow>()
        // Marks midnight after the given date; a slot ending strictly later gets the next-day
        // suffix, while one ending exactly at midnight shows "24:00" without it.
        val nextDayTimeLong = now.parse("${date.plusDays(1)} 00:00")?.time ?: 0L

        // This replaces the state that checkIsLegal checks against.
        filterArray.clear()
        filterArray.addAll(timeArray)

        var position = 1
        var startIndex = 0
        var endIndex = 0
        var bookIndex = 0
        // The START and END counters balance only when a group of overlapping periods closes.
        // bookIndex remembers where the open group began, so START 09:00, START 10:00, END 11:00,
        // END 12:00 yields one slot, 09:00–12:00. A NULL point seen while the counters are
        // balanced yields a slot from itself to itself.
        filterArray.forEachIndexed { i, rc ->
            if (startIndex == endIndex) bookIndex = i
            when (rc.type) {
                TimeType.START -> startIndex++
                TimeType.END -> endIndex++
                TimeType.NULL -> {}
            }
            if (startIndex == endIndex) {
                var endString = hhmmSDF.format(Date(filterArray[i].timeLong))
                if (endString == "00:00") endString = "24:00"
                val beginString = hhmmSDF.format(Date(filterArray[bookIndex].timeLong))
                allowList.add(
                    Allow(
                        begin = beginString,
                        end = "$endString${if (rc.timeLong > nextDayTimeLong) context.getString(R.string.next_day_with_brackets) else ""}",
                        order = position++
                    )
                )
            }
        }
        return allowList
    }


    // 只保留合併後各時段的開始與結束時間點
    fun filerPeriodTime(sourceArray: List<ResTimeLong>): MutableList<ResTimeLong> {
        val allowList = mutableListOf<ResTimeLong>()
        var startIndex = 0
        var endIndex = 0
        var bookIndex = 0

        sourceArray.forEachIndexed { i, rc ->
            if (startIndex == endIndex) bookIndex = i
            when (rc.type) {
                TimeType.START -> startIndex++
                TimeType.END -> endIndex++
                TimeType.NULL -> {}
            }
            if (startIndex == endIndex) {
                allowList.add(sourceArray[bookIndex])
                allowList.add(sourceArray[i])
            }
        }
        return allowList
    }

    fun addReserveTime(date: LocalDate, srcArray: List<ResTimeLong>): List<ResTimeLong> {
        val allowList = mutableListOf<ResTimeLong>()
        return if (allowList.isNotEmpty()) allowList else srcArray
    }

    /**
     * Each slot becomes a START at date plus begin and an END time. The END moves to the next day
     * when end is not after begin or equals "24:00": 22:00–02:00 ends at 02:00 the next day, and
     * "24:00" ends at 00:00 the next day.
     */
    fun convertTimeToLong(date: LocalDate, time: List<Allow>): MutableList<ResTimeLong> {
        var croppedTime = mutableListOf<ResTimeLong>()
        if (time.isNotEmpty()) {
            time.forEach {
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    // 結束時間不晚於開始時間或為24:00時，結束日為隔天
                    val nextDay =
                        if ((hhmmFormat.parse(it.begin)?.time
                                ?: 0L) < (hhmmFormat.parse(if (it.end == "24:00") "00:00" else it.end)?.time
                                ?: 0L) && it.end != "24:00"
                        ) date else date.plusDays(
                            1
                        )
                    croppedTime.add(
                        ResTimeLong(
                            sdf.parse("$date ${it.begin}")?.time ?: 0L,
                            TimeType.START
                        )
                    )
                    croppedTime.add(
                        ResTimeLong(
                            sdf.parse("$nextDay ${if (it.end == "24:00") "00:00" else it.end}")?.time
                                ?: 0L,
                            TimeType.END
                        )
                    )
                    // The list is re-sorted and re-merged after every slot. The ordinal tie-break
                    // puts START before END at equal times, so touching slots 09:00–10:00 and
                    // 10:00–11:00 merge into 09:00–11:00.
                    croppedTime = croppedTime.sortedWith(
                        compareBy<ResTimeLong> {
                            it.timeLong
                        }.thenBy {
                            it.type.ordinal
                        }
                    ).toMutableList()
                    croppedTime = filerPeriodTime(croppedTime)
                } catch (e: Exception) {
                }
            }
        }
        return croppedTime
    }

    data class ReservesTime(var time: String, var isReserves: Boolean)
    /**
     * Both bounds are epoch milliseconds and are compared inclusively.
     */
    data class RangeTimeLong(var startTimeLong: Long, var endTimeLong: Long)
    /**
     * timeLong is epoch milliseconds in the device time zone, as parsed by SimpleDateFormat.
     */
    data class ResTimeLong(var timeLong: Long, var type: TimeType)

    /**
     * The declaration order matters because ordinal is the sort tie-break, which places START
     * before END at the same instant.
     */
    enum class TimeType{
        START,
        END,
        NULL
    }
}

/*
 * Backs a screen for choosing a reservation time window inside a company's allowed periods, and
 * sends add, update and remove requests for a reservation. Allowed periods arrive as Allow
 * begin/end strings. convertTimeToLong, and addReserveTime for the reservation being edited, turn
 * them into sorted, merged START/END millisecond events. convertAllowList stores those events in
 * filterArray and turns them back into display entries. Picking a time calls setBeginTime or
 * setEndTime, which rebuild startDate and endDate; checkIsLegal then checks them against
 * filterArray and the clock to drive the button and flag LiveData, while network results are
 * posted to LiveData and errors only printed.
 */
package com.bradelia.consumer.inbox

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.utils.DateUtilsHelper
import com.sydetec.pro_app.lib.model.ReserveItem
import com.sydetec.pro_app.lib.model.quote_service_reserves.AddServiceReservesRequest
import com.sydetec.pro_app.lib.model.quote_service_reserves.AddServiceReservesResponse
import com.sydetec.pro_app.lib.model.quote_service_reserves.Allow
import com.sydetec.pro_app.lib.model.quote_service_reserves.RemoveServiceReservesRequest
import com.sydetec.pro_app.lib.model.quote_service_reserves.RemoveServiceReservesResponse
import com.sydetec.pro_app.lib.model.quote_service_reserves.ServiceReservesPeriod
import com.sydetec.pro_app.lib.model.quote_service_reserves.UpdateServiceReservesRequest
import com.sydetec.pro_app.lib.model.quote_service_reserves.UpdateServiceReservesResponse
import com.sydetec.pro_app.lib.service.WebServiceManager
import com.sydetec.pro_app.lib.utils.StringUtils

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ServiceReservesPeriodViewModel(
    val webService: WebServiceManager
) : BaseViewModel() {

    /**
     * True while the period request runs; doFinally resets it, so it drops back after success and
     * failure alike.
     */
    val mldContactCustomerEvent = MutableLiveData<Boolean>()

    var mldCurrentCompanyId = MutableLiveData("")
    var mldCurrentQuoteBidId = MutableLiveData("")
    var mldCurrentReserveItem: ReserveItem? = null

    /**
     * Set by create to the current year and month; the month is not zero-padded, e.g. "3" for
     * March.
     */
    var currentYear: String = ""
    var currentMonth: String = ""

    val mldServiceReservesPeriod = MutableLiveData<ServiceReservesPeriod>()

    val mldSelectedDate = MutableLiveData<LocalDate>()
    /**
     * Default window 08:00 to 18:00; setEndTime stores a midnight end as "24:00".
     */
    val mldStartTime = MutableLiveData("08:00")
    val mldEndTime = MutableLiveData("18:00")
    /**
     * Built by checkIsNextDay as "yyyy-MM-dd HH:mm" from mldSelectedDate and the chosen times,
     * then read by checkIsLegal and by the add and update requests, so times must be set before
     * those calls.
     */
    var startDate = ""
    var endDate = ""
    val mldDisplayNextDayText = MutableLiveData(false)

    val mldAddReserves = MutableLiveData<AddServiceReservesResponse>()
    val mldUpdateReserves = MutableLiveData<UpdateServiceReservesResponse>()
    val mldRemoveReserves = MutableLiveData<RemoveServiceReservesResponse>()

    /**
     * True only when checkIsLegal finds both ends inside the same allowed range and not in the
     * past.
     */
    val mldButtonEnable = MutableLiveData(false)

    val mldStartCheckTime = MutableLiveData(false)
    val mldEndCheckTime = MutableLiveData(false)

    /**
     * Declaration order matters: sorting by type puts START before END at equal times, which makes
     * touching periods merge.
     */
    enum class TimeType {
        START,
        END,
        NULL
    }

    /**
     * Computed once at construction; checkIsNextDay compares times by their positions in this
     * list.
     */
    var reserveTimeArray: List<String> = initReservesTime()
    val hhmmFormat = SimpleDateFormat("HH:mm")
    /**
     * Merged, alternating START/END events for the selected date, filled by convertAllowList and
     * read in pairs by checkIsLegal.
     */
    var filterArray = mutableListOf<ResTimeLong>()

    /**
     * Must run before the requests, which read the company id, quote bid id and reserve item
     * stored here; a null reserveItem leaves update and remove with an empty id.
     */
    fun create(serviceId: String, quoteBidId: String, reserveItem: ReserveItem? = null) {
        currentYear = YearMonth.now().year.toString()
        currentMonth = YearMonth.now().monthValue.toString()
        mldCurrentCompanyId.value = serviceId
        mldCurrentQuoteBidId.value = quoteBidId

        this.mldCurrentReserveItem = reserveItem
    }

    /**
     * Asks for yearMonth and the month after; a December request covers December and the following
     * year's January, because plusMonths rolls the year.
     */
    fun getServiceReservesPeriod(yearMonth: YearMonth) {

        mldContactCustomerEvent.value = true
        val nextYearMonth = yearMonth.plusMonths(1)
        val yearString = String.format("%d", yearMonth.year)
        val monthString = String.format("%02d", yearMonth.monthValue)
        val nextYearString = String.format("%d", nextYearMonth.year)
        val nextMonthString = String.format("%02d", nextYearMonth.monthValue)
        // Requested range: "yyyyMM,yyyyMM" for the given and the following month
        val period = yearString + monthString + "," + nextYearString + nextMonthString
        // The response is posted rather than set, so observers may see it after this method
        // returns; an error leaves mldServiceReservesPeriod unchanged.
        subscriptions.add(
            webService.quoteServicesService.getServiceReservesPeriod(
                mldCurrentCompanyId.value ?: "",
                yearMonths = period
            )
                .doFinally { mldContactCustomerEvent.value = false }
                .subscribe({ response ->
                    mldServiceReservesPeriod.postValue(response)
                }, { error -> error.printStackTrace() })
        )
    }

    /**
     * Creates a reservation for the current quote bid from startDate and endDate, each converted
     * by convertUTCFormat.
     */
    fun addServiceReserves(){
        subscriptions.add(
            webService.quoteServicesService.addServiceReserves(
                request = AddServiceReservesRequest(
                    begin_time = convertUTCFormat(startDate),
                    end_time = convertUTCFormat(endDate),
                    quote_bid_id =  mldCurrentQuoteBidId.value.toString()
                )
            )
                .subscribe({ response ->
                    mldAddReserves.postValue(response)
                }, { error -> error.printStackTrace() })
        )
    }

    /**
     * Changes the times of mldCurrentReserveItem, identified by its id.
     */
    fun updateServiceReserves(){
        subscriptions.add(
            webService.quoteServicesService.updateServiceReserves(
                request = UpdateServiceReservesRequest(
                    begin_time = convertUTCFormat(startDate),
                    end_time = convertUTCFormat(endDate),
                    id = mldCurrentReserveItem?.id ?: ""
                )
            )
                .subscribe({ response ->
                    mldUpdateReserves.postValue(response)
                }, { error -> error.printStackTrace() })
        )
    }

    /**
     * Deletes mldCurrentReserveItem by id and posts the result to mldRemoveReserves.
     */
    fun removeServiceReserves(){
        subscriptions.add(
            webService.quoteServicesService.removeServiceReserves(
                request = RemoveServiceReservesRequest(
                    id = mldCurrentReserveItem?.id ?: ""
                )
            )
                .subscribe({ response ->
                    mldRemoveReserves.postValue(response)
                }, { error -> error.printStackTrace() })
        )
    }

    /**
     * Passes the local string through DateUtilsHelper's convertNoUTCTimeWithoutSS and formats the
     * result with its formatUTCWithoutSS formatter.
     */
    private fun convertUTCFormat(times: String): String{
        return DateUtilsHelper().formatUTCWithoutSS.format(DateUtilsHelper().convertNoUTCTimeWithoutSS(times))
    }

    fun setBeginTime(time: String) {
        mldStartTime.value = time
        // checkIsNextDay must come first because it rebuilds startDate and endDate, which
        // checkIsLegal then parses.
        checkIsNextDay()
        checkIsLegal()
    }

    fun setEndTime(time: String) {
        // Stored as "24:00" so a midnight end sorts after every other slot in reserveTimeArray and
        // counts as the end of the selected day.
        mldEndTime.value = if (time == "00:00") "24:00" else time
        checkIsNextDay()
        checkIsLegal()
    }

    fun checkIsNextDay() {
        // A time missing from reserveTimeArray leaves its index at -1, which clears the next-day
        // flag. Example: start 22:00 (index 44) and end 02:00 (index 4) give 44 >= 4, so endDate
        // moves to the following date; 08:00 (16) to 18:00 (36) stays on the selected date.
        var beginIndex = -1
        var endIndex = -1
        reserveTimeArray.forEachIndexed { index, reservesTime ->
            if (mldStartTime.value == reservesTime) {
                beginIndex = index
            }
            if (mldEndTime.value == reservesTime) {
                endIndex = index
            }
        }
        // An end time not after the start time means the reservation ends on the next day
        mldDisplayNextDayText.value = (beginIndex > -1) && (endIndex > -1) && (beginIndex >= endIndex)
        startDate = "${mldSelectedDate.value} ${mldStartTime.value}"
        if(mldDisplayNextDayText.value == true) {
            endDate = "${mldSelectedDate.value?.plusDays(1)} ${mldEndTime.value}"
        } else {
            endDate = "${mldSelectedDate.value} ${mldEndTime.value}"
        }
    }

    /**
     * Marks each end valid when it lies inside an allowed range, bounds included, and is not
     * before now. Example: with one range 09:00–12:00, choosing 10:00–11:00 enables the button,
     * while 10:00–13:00 leaves the end outside every range and disables it.
     */
    fun checkIsLegal(){
        // With no allowed periods nothing can be chosen.
        if(filterArray.isEmpty()) {
            mldButtonEnable.value = false
            mldStartCheckTime.value = false
            mldEndCheckTime.value = false
        } else {
            val mRangeTimeList = mutableListOf<RangeTimeLong>()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val getBeginTime = if(startDate.isNotEmpty()) dateFormat.parse(startDate)?.time ?: 0 else 0
            val getEndTime = if(endDate.isNotEmpty()) dateFormat.parse(endDate)?.time ?: 0 else 0
            var beginIndex = -1
            var endIndex = -1

            // filterArray holds start/end pairs
            filterArray.forEachIndexed { index, _ ->
                if(index % 2 == 0) {
                    // Relies on filterArray having even length and alternating START/END, as
                    // filerPeriodTime produces.
                    mRangeTimeList.add(
                        RangeTimeLong(
                            startTimeLong = filterArray[index].timeLong,
                            endTimeLong = filterArray[index + 1].timeLong
                        )
                    )
                }
            }

            // If a time falls in more than one range, the last matching index wins.
            mRangeTimeList.forEachIndexed { index, rangeTimeLong ->
                if (getBeginTime >= rangeTimeLong.startTimeLong
                    && getBeginTime <= rangeTimeLong.endTimeLong
                ) {
                    beginIndex = index
                }
                if (getEndTime >= rangeTimeLong.startTimeLong
                    && getEndTime <= rangeTimeLong.endTimeLong) {
                    endIndex = index
                }
            }
            // Both ends must also be at or after the current local time.
            val localDate = LocalDateTime.now()
            val localStartDate = LocalDateTime.parse(startDate,DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            val localEndDate = LocalDateTime.parse(endDate,DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            mldStartCheckTime.value = beginIndex > -1 && localDate.compareTo(localStartDate) <= 0
            mldEndCheckTime.value = endIndex > -1 && localDate.compareTo(localEndDate) <= 0
            // Requiring the same range index stops a window from spanning the gap between two
            // allowed periods.
            mldButtonEnable.value = mldStartCheckTime.value == true && mldEndCheckTime.value == true
                    && beginIndex == endIndex
        }
    }

    // Half-hour slots of one day, "00:00" up to "24:00"
    fun initReservesTime() : List<String> {
        // Starts at today's midnight and adds a label every 30 minutes until a full day has
        // passed, giving "00:00" to "23:30" (48 labels) before "24:00" is appended, so "08:00"
        // sits at index 16.
        val calendar = mutableListOf<String>()
        val beginCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()
        beginCal[Calendar.HOUR_OF_DAY] = 0
        beginCal[Calendar.MINUTE] = 0
        beginCal[Calendar.SECOND] = 0
        endCal[Calendar.HOUR_OF_DAY] = 0
        endCal[Calendar.MINUTE] = 0
        endCal[Calendar.SECOND] = 0
        while (true) {
            val difference = TimeUnit.MILLISECONDS.toDays(
                endCal.time.time - beginCal.time.time
            )
            if(difference >= 1) {
                break
            } else {
                calendar.add(StringUtils.formatHHmm(endCal.time))
                endCal.add(Calendar.MINUTE, 30)
            }
        }
        calendar.add("24:00")
        return calendar
    }


    /**
     * Copies timeArray into filterArray, the shared state that checkIsLegal reads, so this must
     * run before times are checked for a date.
     */
    fun convertAllowList(context: Context,date: LocalDate, timeArray: List<ResTimeLong>): List<Allow>{
        val hhmmFormat = SimpleDateFormat("HH:mm")
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val newAllow = mutableListOf<Allow>()
        // An end strictly after this next-day midnight gets the next-day suffix; an end exactly at
        // midnight shows as "24:00" without it.
        val nextDay = dateFormat.parse("${date.plusDays(1)} 00:00")?.time ?: 0

        filterArray.clear()
        filterArray.addAll(timeArray)

        var startIndex = 0
        var startCount = 0
        var endCount = 0
        var newFlagTimeDate = 1
        // Whenever the START and END counts balance, one Allow is emitted from the event that
        // opened the group to the closing END; order numbers the entries from 1.
        filterArray.forEachIndexed { index, timeList ->
            if(startCount == endCount) {
                startIndex = index
            }
            when (timeList.type) {
                TimeType.START -> startCount++
                TimeType.END -> endCount++
                else -> {}
            }
            if(startCount == endCount) {
                val endHM = hhmmFormat.format(Date(filterArray[index].timeLong))
                newAllow.add(
                    Allow(
                        begin = hhmmFormat.format(Date(filterArray[startIndex].timeLong)),
                        end = "${if(endHM == "00:00") "24:00" else  endHM}${
                            if(timeList.timeLong > nextDay) 
                                context.getString(R.string.next_day_with_brackets) else ""}",
                                order = newFlagTimeDate
                    )
                )
                newFlagTimeDate++
            }
        }
        return newAllow
    }

    // Merges overlapping periods: keeps the outermost start/end of each balanced group
    fun filerPeriodTime(sourceArray: List<ResTimeLong>): MutableList<ResTimeLong> {
        val newArray = mutableListOf<ResTimeLong>()
        var startIndex = 0
        var startCount = 0
        var endCount = 0
        // Example: 09–10 and 10–11 sort to START 9, START 10, END 10, END 11; the counts balance
        // only at END 11, so one 09–11 pair is kept.
        sourceArray.forEachIndexed { index, timeItem ->
            if(startCount == endCount) {
                startIndex = index
            }
            when (timeItem.type) {
                TimeType.START -> {
                    startCount++
                }
                TimeType.END -> {
                    endCount++
                }
                else -> {}
            }
            if(startCount == endCount) {
                newArray.add(sourceArray[startIndex])
                newArray.add(sourceArray[index])
            }
        }
        return newArray
    }

    /**
     * When the reservation being edited begins on date, its own start and end are added to
     * srcArray, changing the caller's list, so its current window counts as allowed.
     */
    fun addReserveTime(date: LocalDate, srcArray: MutableList<ResTimeLong>): List<ResTimeLong> {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var newArray = listOf<ResTimeLong>()
        mldCurrentReserveItem?.let {
            // The date part of begin_time, read with "yyyy-MM-dd HH:mm:ss", decides whether the
            // reservation belongs to this day.
            val currentBeginDate = LocalDate.parse(
                mldCurrentReserveItem!!.begin_time,  DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()))
            if(currentBeginDate.toString() == date.toString()) {
                try {
                    val start = dateFormat.parse(mldCurrentReserveItem!!.begin_time)
                    srcArray.add(
                        ResTimeLong(
                            timeLong = start?.time ?: 0,
                            type = TimeType.START
                        )
                    )
                    val end = dateFormat.parse(mldCurrentReserveItem!!.end_time)
                    srcArray.add(
                        ResTimeLong(
                            timeLong = end?.time ?: 0,
                            type = TimeType.END
                        )
                    )
                    srcArray.sortWith(compareBy({ it.timeLong }, { it.type }))
                    newArray = filerPeriodTime(srcArray)
                } catch (e: Exception) {

                }
            }
        }
        // With no reservation on this date, or a parse failure inside the try, srcArray is
        // returned as it stands.
        return newArray.ifEmpty { srcArray }
    }

    /**
     * Turns each Allow into START/END millis on date; an end not after the begin, or "24:00", goes
     * to the next day, so 22:00–02:00 ends at 02:00 of date+1 and 09:00–24:00 ends at 00:00 of
     * date+1.
     */
    fun convertTimeToLong(date: LocalDate, time: List<Allow>): MutableList<ResTimeLong> {
        var newArray = mutableListOf<ResTimeLong>()
        time.let { allowList ->
            if(allowList.isNotEmpty()) {
                allowList.forEach {
                    // An Allow whose times fail to parse is skipped silently.
                    try {
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        // hhmmFormat parses only the time of day, so beginTime and changeDate can
                        // be compared as offsets within one day.
                        val beginTime = hhmmFormat.parse(it.begin)?.time ?: 0
                        val addDay = date.plusDays(1)
                        val changeFormat = if(it.end == "24:00") "00:00" else it.end
                        val changeDate = hhmmFormat.parse(changeFormat)?.time ?: 0
                        val newDate = if((beginTime < changeDate) && it.end != "24:00") date else addDay
                        val start = dateFormat.parse("$date ${it.begin}")
                        newArray.add(
                            ResTimeLong(
                                timeLong = start?.time ?: 0,
                                type = TimeType.START
                            )
                        )
                        val end = dateFormat.parse("$newDate $changeFormat")
                        newArray.add(
                            ResTimeLong(
                                timeLong = end?.time ?: 0,
                                type = TimeType.END
                            )
                        )
                        // Sorting and merging after every Allow keeps newArray a list of disjoint,
                        // alternating START/END pairs.
                        newArray.sortWith(compareBy({ it.timeLong }, { it.type }))
                        newArray = filerPeriodTime(newArray).toMutableList()
                    } catch (e: Exception) {

                    }
                }
            }
        }
        return newArray
    }

    /**
     * One boundary event: epoch millis plus whether it opens or closes a period.
     */
    data class ResTimeLong(var timeLong: Long, var type: TimeType)

    /**
     * An interval in millis that checkIsLegal treats as closed at both ends.
     */
    data class RangeTimeLong(var startTimeLong: Long, var endTimeLong: Long)

    data class ReservesTime(var time: String, var isReserves: Boolean)

}

package com.bradelia.consumer.request.questionnaire.reserve

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.inbox.AllowAdapter
import com.bradelia.consumer.main.lookfor.BrowseAppTest
import com.bradelia.consumer.profile.ProfileActivity
import com.bradelia.consumer.request.RequestManager
import com.kizitonwose.calendarview.CalendarView
import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField
import com.sydetec.pro_app.lib.service.WebServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.annotation.Config
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/**
 * A pro with direct reservation on, opened from pro search, offers "reserve"; the reserve
 * screen shows the stand-in's open periods for the day chosen, and a day without any can't be
 * chosen; the request sent from there reserves the period on the pro's bid.
 */
@Config(qualifiers = "w360dp-h1600dp")
class ServiceReserveTest : BrowseAppTest() {

    @Test
    fun reserveShowsOpenPeriodsOfTheChosenDay() {
        val search = proSearch("12", "水電維修", "plumbing")
        search.findViewById<RecyclerView>(R.id.list_pro_search).row("安心水電工程行").performClick()
        val profile = open<ProfileActivity>(nextScreen())
        waitFor { profile.findViewById<View>(R.id.btn_start_reserve).visibility == View.VISIBLE }
        assertEquals(View.GONE, profile.findViewById<Button>(R.id.btn_start_request).visibility)
        profile.findViewById<View>(R.id.btn_start_reserve).performClick()

        val reserve = open<ServiceReserveActivity>(nextScreen())
        // The pro opens 09:00-18:00 on Tuesdays and not on Sundays; bookings start a day ahead.
        val tuesday = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.first { it.dayOfWeek == DayOfWeek.TUESDAY }
        val sunday = tuesday.minusDays(2).takeIf { it > LocalDate.now() } ?: tuesday.plusDays(5)
        val calendar = reserve.findViewById<CalendarView>(R.id.view_calendar)
        waitFor { reserve.findViewById<TextView>(R.id.monthTitle).text.isNotEmpty() }

        // Once the stand-in's periods are in, a day without open hours can't be chosen.
        waitFor { !dayCell(calendar, sunday).isEnabled }
        dayCell(calendar, sunday).performClick()
        assertEquals(View.GONE, reserve.findViewById<View>(R.id.ll_allow).visibility)

        dayCell(calendar, tuesday).performClick()
        waitFor { reserve.findViewById<View>(R.id.ll_allow).visibility == View.VISIBLE }
        val allowList = reserve.findViewById<RecyclerView>(R.id.rv_allow)
        val allow = allowList.adapter as AllowAdapter
        assertEquals(listOf("09:00 - 18:00"), allow.allowList.map { "${it.begin} - ${it.end}" })
        // The open periods are drawn as rows.
        waitFor { allowList.childCount == 1 }
        assertEquals("09:00", reserve.findViewById<TextView>(R.id.tv_start_time).text.toString())
        assertTrue(reserve.findViewById<AppCompatButton>(R.id.btn_start).isEnabled)

        // The questionnaire that follows, answered (one plain answer a field) and sent by Amy,
        // signed in on the way: the period is reserved on the pro's bid.
        reserve.findViewById<AppCompatButton>(R.id.btn_start).performClick()
        var form = nextScreen().getParcelableExtra<QuoteFormField>("FORM_DATA")!!
        val requestManager = KoinContextHandler.get().get<RequestManager>()
        while (form != QuoteFormField.empty) {
            val answer = if (form.type == "radio") "漏水" else "1"
            form = requestManager.nextPage(RequestManager.FormData(form.id, answer, form.labelForPro(), answer)).blockingGet()
        }
        signedInAs("amy@example.com", "amy12345", "Amy Chen")
        var error: Int? = null
        KoinContextHandler.get().get<WebServiceManager>().quoteRequestsService.searchAdd(requestManager.sendRequest())
            .subscribe({ error = it.error }, { throw it })
        waitFor { error != null }
        assertEquals(0, error)
        val begin = tuesday.atTime(9, 0).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
        val bid = (server.quoteRequestsOf("amy@example.com").first()["bids"] as List<*>).map { it as Map<*, *> }.single { it["pro"] == "101" }
        assertEquals("$begin".substring(0, 16).replace('T', ' ') + ":00", (bid["reserves"] as List<*>).single().toString().substringBefore(" - "))
    }

    /** The calendar's cell of [date], its month scrolled into view. */
    private fun dayCell(calendar: CalendarView, date: LocalDate): View {
        val month = YearMonth.from(date)
        val position = ChronoUnit.MONTHS.between(YearMonth.now(), month).toInt()
        if (calendar.layoutManager!!.findViewByPosition(position) == null) calendar.scrollToMonth(month)
        var page: View? = null
        waitFor {
            calendar.layOut()
            page = calendar.layoutManager!!.findViewByPosition(position)
            page != null
        }
        return page!!.cells().first { it.findViewById<TextView>(R.id.tv_day).let { day ->
            day.visibility == View.VISIBLE && day.text.toString() == date.dayOfMonth.toString() } }
    }

    /** The day cells under a month's page: the views holding a tv_day. */
    private fun View.cells(): List<View> = when {
        findViewById<View>(R.id.tv_day)?.parent == this -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).cells() }
        else -> emptyList()
    }
}

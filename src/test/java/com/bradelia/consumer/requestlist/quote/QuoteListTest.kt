package com.bradelia.consumer.requestlist.quote

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.bradelia.consumer.requestlist.RequestsAppTest
import com.bradelia.consumer.requestlist.quote.myrequest.MyRequestActivity
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A request's quote list shows each pro's bid in the section of its state (hired, talking,
 * quoted, recommended) and opens the request's details; a turned-down narrow match offers a new
 * pro search.
 */
class QuoteListTest : RequestsAppTest() {

    /** Each section of the quote list by its heading, with the pros it lists. */
    private fun QuoteListActivity.sections(): Map<String, List<String>> {
        val list = findViewById<EpoxyRecyclerView>(R.id.quote_list)
        return (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
            .associate { (it.getChildAt(0) as TextView).text.toString() to texts(it, R.id.text_business_name) }
    }

    @Test
    fun theQuoteListShowsEachBidInItsStateAndTheRequestDetails() {
        val tab = requestsTab().second
        val plumbing = quoteList("水電維修", tab)
        waitFor { plumbing.sections().size == 3 }
        assertEquals("水電維修", plumbing.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(
            mapOf("已僱用" to listOf("安心水電工程行"), "洽談中的專家" to listOf("好室居家清潔"), "已報價的專家" to listOf("巧手木工坊")),
            plumbing.sections()
        )
        assertTrue(texts(plumbing.window.decorView, R.id.text_price).contains("$1,500"))
        // The pro wrote the last message, as the inbox shows it too.
        assertTrue(texts(plumbing.window.decorView, R.id.text_latest_message).contains("專家: 請問什麼時候方便到府查看？"))

        plumbing.menu("查看需求內容")
        val details = open<MyRequestActivity>(nextScreen())
        waitFor { texts(details.window.decorView, R.id.text_answer).isNotEmpty() }
        assertEquals(listOf("服務地點", "需要的服務", "希望完成時間"), texts(details.window.decorView, R.id.text_question))
        assertEquals(listOf("台北市大安區", "浴室漏水修繕", "一週內"), texts(details.window.decorView, R.id.text_answer))
        details.finish()
        plumbing.finish()

        // With nobody hired yet, the pro who has not quoted is shown as recommended.
        val cleaning = quoteList("居家清潔", tab)
        waitFor { cleaning.sections().size == 3 }
        assertEquals(
            mapOf("洽談中的專家" to listOf("亮晶晶清潔團隊"), "已報價的專家" to listOf("好室居家清潔"), "推薦專家" to listOf("安心水電工程行")),
            cleaning.sections()
        )
        // An attached PDF opens in an app that views PDFs.
        cleaning.menu("查看需求內容")
        val cleaningDetails = open<MyRequestActivity>(nextScreen())
        val rows = cleaningDetails.findViewById<RecyclerView>(R.id.list_quote_form_field)
        fun attached() = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<ViewGroup>(R.id.photo_container) }
            .firstOrNull { it.childCount > 0 }
        waitFor { attached() != null }
        attached()!!.getChildAt(0).performClick()
        val viewer = nextScreen().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        cleaningDetails.finish()
        cleaning.finish()

        // A narrow match its one pro turned down offers a search for more pros of the category.
        val toilet = quoteList("抽水馬桶維修", tab)
        var search: View? = null
        waitFor { search = toilet.window.decorView.findViewById(R.id.btn_search_again); search != null }
        search!!.performClick()
        val pros = nextScreen()
        assertEquals(ProSearchActivity::class.java.name, pros.component!!.className)
        assertEquals("11", pros.getParcelableExtra<SimpleCategory>(ProSearchActivity.DATA_SIMPLE_CATEGORY)!!.id)
    }
}

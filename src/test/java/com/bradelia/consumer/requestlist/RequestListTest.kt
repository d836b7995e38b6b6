package com.bradelia.consumer.requestlist

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.bradelia.consumer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The requests tab lists Amy's requests from the stand-in, 20 a page, sends one again and
 * deletes (archives) a closed one, from its card or from its quote list; resend shows only where
 * the rule allows it and delete asks first.
 */
class RequestListTest : RequestsAppTest() {

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun RecyclerView.button(title: String, id: Int): View = row(this, title).findViewById(id)

    @Test
    fun listsPagesResendsAndArchives() {
        val fragment = requestsTab().second
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.request_list)
        waitFor { list.adapter!!.itemCount == 20 }
        assertEquals(listOf("水電維修", "居家清潔", "冷氣安裝"), titles(list).take(3))

        // Delete the closed 冷氣安裝: asked first, then it leaves the list and the stand-in's.
        list.button("冷氣安裝", R.id.btn_request_delete).performClick()
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { "冷氣安裝" !in titles(list) }
        assertEquals("1", request("1003")["QuoteRequest"].asJsonObject["is_archived"].asString)

        // Send 居家清潔 again, the same request: the stand-in holds a new one, shown on top of the
        // first page, which replaces the rows held.
        list.button("居家清潔", R.id.btn_request_resend).performClick()
        latestDialog().checkItem(0)
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { titles(list).take(2) == listOf("居家清潔", "水電維修") }
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals(22, call("quote_requests/index/page:1.json")["_meta_data"].asJsonObject["count"].asInt)

        // The end of the list asks for page 2.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { list.childCount > 0 }
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        waitFor { list.adapter!!.itemCount == 22 }
        list.scrollToPosition(21)
        waitFor { "水塔清洗" in titles(list) }
    }

    @Test
    fun deletingFromTheQuoteList_archivesTheRequestFromTheRequestsTab() {
        val (main, tab) = requestsTab()
        val quotes = quoteList("冷氣安裝", tab)
        quotes.menu("刪除需求")
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(quotes.isFinishing)
        // The quote list hands the request back to the main screen that opened it.
        val opened = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(quotes).resultIntent)

        val list = tab.requireView().findViewById<RecyclerView>(R.id.request_list)
        waitFor { titles(list).isNotEmpty() && "冷氣安裝" !in titles(list) }
        assertEquals("1", request("1003")["QuoteRequest"].asJsonObject["is_archived"].asString)
    }

    @Test
    fun resendOnlyOnOpenCopyableRequestsOlderThanTwoDays_andDeleteAsksFirst() {
        val list = requestsTab().second.requireView().findViewById<RecyclerView>(R.id.request_list)
        waitFor { list.adapter!!.itemCount == 20 }
        // Open and copyable: resend; closed: delete instead; not copyable: neither.
        assertTrue(list.button("居家清潔", R.id.btn_request_resend).isShown)
        assertFalse(list.button("冷氣安裝", R.id.btn_request_resend).isShown)
        assertFalse(list.button("木工裝潢", R.id.btn_request_resend).isShown)
        assertFalse(list.button("木工裝潢", R.id.btn_request_delete).isShown)

        list.button("冷氣安裝", R.id.btn_request_delete).performClick()
        latestDialog().getActionButton(WhichButton.NEGATIVE).performClick()
        waitFor { !latestDialog().isShowing }
        assertTrue("冷氣安裝" in titles(list))
        assertEquals("0", request("1003")["QuoteRequest"].asJsonObject["is_archived"].asString)

        // A copy made just now is open and copyable but not two days old.
        list.button("居家清潔", R.id.btn_request_resend).performClick()
        latestDialog().checkItem(0)
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { titles(list).first() == "居家清潔" && list.getChildAt(0).findViewById<View>(R.id.btn_request_resend) != null }
        assertFalse(list.getChildAt(0).findViewById<View>(R.id.btn_request_resend).isShown)
    }
}

package com.bradelia.consumer.main.lookfor

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Typing in the search bar lists the stand-in's matching categories (less those the app can't
 * show) and picking one opens pro search; a query with no match says so, and an empty query lists
 * only "all services" at once, without asking the stand-in.
 */
class SearchCategoryTest : BrowseAppTest() {

    /** The look-for tab's search bar, touched: the search screen. */
    private fun searchScreen(): SearchCategoryActivity {
        val host = lookForTab().supportFragmentManager.fragments.filterIsInstance<HostFragment>().single()
        var fragment: MainRequestLookForFragment? = null
        waitFor {
            fragment = host.childFragmentManager.fragments.filterIsInstance<MainRequestLookForFragment>().firstOrNull()
            fragment?.view != null
        }
        val searchView = fragment!!.requireView().findViewById<SearchView>(R.id.search_view)
        val field = searchView.findViewById<android.view.View>(
            searchView.context.resources.getIdentifier("android:id/search_src_text", null, null))
        val now = SystemClock.uptimeMillis()
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        return open(nextScreen())
    }

    private fun SearchCategoryActivity.type(query: String) =
        findViewById<SearchView>(R.id.search_view).setQuery(query, false)

    private fun SearchCategoryActivity.shown(): List<String> =
        (findViewById<RecyclerView>(R.id.list).adapter as SearchCategoryListAdapter).list.map { it.quoteCategory.display_text.orEmpty() }

    @Test
    fun typingListsMatchesAndOpensProSearch() {
        val search = searchScreen()
        search.type("寵物")
        // 寵物住宿's slug is one the stand-in says the app can't show.
        waitFor { search.shown() == listOf("寵物美容", "查看所有服務") }

        search.type("清潔")
        waitFor { search.shown() == listOf("居家清潔", "大掃除", "查看所有服務") }
        search.findViewById<RecyclerView>(R.id.list).row("居家清潔").performClick()
        assertEquals("10", nextScreen().category().id)
        assertTrue(search.isFinishing)
    }

    @Test
    fun noMatchSaysSo_emptyQueryListsAllServicesWithoutAsking() {
        val search = searchScreen()
        search.type("無此服務")
        waitFor { search.shown() == listOf("沒有此搜尋結果", "查看所有服務") }

        // Cleared: the list changes at once, with no answer to wait for.
        search.type("")
        assertEquals(listOf("查看所有服務"), search.shown())

        search.findViewById<RecyclerView>(R.id.list).row("查看所有服務").performClick()
        assertEquals(AllCategoryActivity::class.java.name, nextScreen().component!!.className)
    }
}

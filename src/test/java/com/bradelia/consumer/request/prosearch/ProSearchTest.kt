/*
 * Checks pro search for a category opened through proSearch. The test waits for the first page,
 * then scrolls to its end to load more. It then applies the county and area popup and reads the
 * ProfileCreator on the profile intent. names reads every adapter position, and
 * savedCountyFiltersTheNextSearch shows that a stored last location filters the first listing.
 */
package com.bradelia.consumer.request.prosearch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.main.lookfor.BrowseAppTest
import com.bradelia.consumer.profile.ProfileActivity
import com.bradelia.consumer.profile.ProfileCreator
import com.jcodecraeer.xrecyclerview.XRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Pro search lists the pros the stand-in prices for the category, 20 a page, filters them by
 * county and area (kept for the next search) and opens a pro's profile.
 */
class ProSearchTest : BrowseAppTest() {

    private fun ProSearchActivity.pros(): XRecyclerView = findViewById(R.id.list_pro_search)

    /**
     * Each position is scrolled to and laid out first, because findViewByPosition returns null for
     * rows that are not laid out.
     */
    private fun ProSearchActivity.names(): List<String> =
        (0 until pros().adapter!!.itemCount).map { position ->
            pros().scrollToPosition(position)
            pros().layOut()
            pros().layoutManager!!.findViewByPosition(position)!!.findViewById<TextView>(R.id.text_business_name).text.toString()
        }

    @Test
    fun listsPagesFiltersByAreaAndOpensProfile() {
        val search = proSearch("10", "居家清潔", "house-cleaning")
        waitFor { search.pros().adapter!!.itemCount == 20 }
        assertEquals("台灣全區", search.findViewById<TextView>(R.id.text_location).text.toString())

        // The end of the list asks for page 2.
        search.pros().scrollToPosition(19)
        search.pros().layOut()
        // XRecyclerView loads more from onScrollStateChanged, so it is called directly at the last
        // row. Page 2 adds 3 rows, taking the count from 20 to 23.
        search.pros().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        waitFor { search.pros().adapter!!.itemCount == 23 }

        // 台北市, then 大安區 (a name Taichung has too): the pros serving Taipei's zip code 106.
        search.findViewById<View>(R.id.panel_filter_location).performClick()
        // The filter opens in a PopupWindow, reached through the application's shadow.
        val filter = shadowOf(app).latestPopupWindow.contentView
        filter.findViewById<RecyclerView>(R.id.list_county).row("台北市").performClick()
        // The area is picked through the row's radio_dist view, not the row itself.
        filter.findViewById<RecyclerView>(R.id.list_area).row("大安區").findViewById<View>(R.id.radio_dist).performClick()
        waitFor { search.pros().adapter!!.itemCount == 4 }
        assertEquals(listOf("安心水電工程行", "好室居家清潔", "清潔小幫手 大安", "潔淨家 大安"), search.names())
        assertEquals("台北市大安區", search.findViewById<TextView>(R.id.text_location).text.toString())
        // The chosen county and area are saved as the last location.
        assertEquals(Pair("台北市", "大安區"), SharedPreferenceManager(app).getLastLocation())

        search.pros().row("好室居家清潔").performClick()
        val profile = nextScreen()
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        val creator = profile.getParcelableExtra<ProfileCreator>(ProfileActivity.BUNDLE_PROFILE_CREATOR)!!
        // Service 102 in category 10, priced 1500 per 次.
        assertEquals(listOf("102", "10", "1500", "次"), listOf(creator.serviceId, creator.categoryId, creator.pricingInfo.base, creator.pricingInfo.unit))
    }

    @Test
    fun savedCountyFiltersTheNextSearch() {
        // Saved before the search starts, so the very first listing is already limited to 高雄市.
        SharedPreferenceManager(app).saveLastLocation("高雄市", "高雄市全區")
        val search = proSearch("10", "居家清潔", "house-cleaning")
        waitFor { search.pros().adapter?.itemCount == 1 }
        assertEquals(listOf("亮晶晶清潔團隊"), search.names())
        assertEquals("高雄市全區", search.findViewById<TextView>(R.id.text_location).text.toString())
    }
}

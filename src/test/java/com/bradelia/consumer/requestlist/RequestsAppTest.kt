package com.bradelia.consumer.requestlist

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.launch.LaunchActivity
import com.bradelia.consumer.main.MainActivity
import com.bradelia.consumer.requestlist.quote.QuoteListActivity
import com.facebook.internal.FacebookInitProvider
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Amy, signed in, on her requests tab (main tab 1), and the ways from there that the request
 * tests share: opening the screens the app starts, finding rows by their text, asking the
 * stand-in what it now holds.
 */
@Config(qualifiers = "w360dp-h2400dp")
abstract class RequestsAppTest : AppTest() {

    protected val app: App get() = RuntimeEnvironment.getApplication() as App
    protected lateinit var session: String

    /** Android creates the app's providers at start; the Facebook SDK initialises in its own. */
    @Before
    fun startFacebookSdk() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.bradelia.consumer.FacebookInitProvider")
    }

    /** One call to the stand-in as Amy, as JSON. */
    protected fun call(path: String, body: String? = null): JsonObject =
        JsonParser.parseString(callStandIn(path, body, if (::session.isInitialized) session else null)).asJsonObject

    /** The request as the stand-in now holds it (R2). */
    protected fun request(id: String): JsonObject = call("quote_request/$id/type_id:1.json")["quote_request"].asJsonObject

    /** Amy signed in (her session stored as a sign-in stores it), the app launched, tab 1 open. */
    protected fun requestsTab(): Pair<MainActivity, RequestListFragment> {
        session = signedInAs("amy@example.com", "amy12345", "Amy Chen")
        SharedPreferenceManager(app).saveLaunchTutorial()
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val main = open<MainActivity>(nextScreen())
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(1)!!.select()
        var fragment: RequestListFragment? = null
        waitFor {
            fragment = main.supportFragmentManager.fragments.filterIsInstance<RequestListFragment>().firstOrNull()
            fragment?.view?.let { titles(it).isNotEmpty() } == true
        }
        return main to fragment!!
    }

    /** The quote list of the request with this title, opened by tapping its card on tab 1. */
    protected fun quoteList(title: String, tab: RequestListFragment = requestsTab().second): QuoteListActivity {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.request_list)
        row(list, title).findViewById<View>(R.id.card_view).performClick()
        val quotes = open<QuoteListActivity>(nextScreen())
        waitFor { texts(quotes.window.decorView, R.id.text_business_name).isNotEmpty() }
        return quotes
    }

    /** Picks this entry of the quote list's "more" menu. */
    protected fun QuoteListActivity.menu(label: String) {
        findViewById<View>(R.id.btn_more).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val items = dialog.listView
        val position = (0 until items.adapter.count).first { items.adapter.getItem(it).toString() == label }
        items.performItemClick(null, position, position.toLong())
    }

    /** The titles of the request cards laid out, top down. */
    protected fun titles(view: View): List<String> = texts(view, R.id.request_title)

    /** The card of the request with this title. */
    protected fun row(list: RecyclerView, title: String): View {
        var found: View? = null
        waitFor {
            found = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.request_title)?.text?.toString() == title }
            found != null
        }
        return found!!
    }

    /** The texts of the shown views with this id under [view], in layout order. */
    protected fun texts(view: View, id: Int): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.id == id && v is TextView && v.isShown) out.add(v.text.toString())
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return out
    }
}

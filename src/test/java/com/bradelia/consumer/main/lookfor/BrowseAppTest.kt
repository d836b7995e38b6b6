package com.bradelia.consumer.main.lookfor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.launch.LaunchActivity
import com.bradelia.consumer.login.view.PreLoginActivity
import com.bradelia.consumer.main.MainActivity
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.facebook.internal.FacebookInitProvider
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A guest browsing: the app from its launcher, sign-in skipped, on the look-for tab (main tab 0),
 * and the ways the browse tests share to follow the screens the app opens and read their lists.
 */
abstract class BrowseAppTest : AppTest() {

    protected val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Android creates the app's providers at start; the Facebook SDK initialises in its own. */
    @Before
    fun startFacebookSdk() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.bradelia.consumer.FacebookInitProvider")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
    }

    /** Launcher, past the tutorial, "skip" on the sign-in choice: the main screen on tab 0. */
    protected fun lookForTab(): MainActivity {
        SharedPreferenceManager(app).saveLaunchTutorial()
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        open<PreLoginActivity>(nextScreen()).findViewById<View>(R.id.btn_skip).performClick()
        return open(nextScreen())
    }

    /** Pro search for a category, opened as the look-for and search screens open it. */
    protected fun proSearch(id: String, name: String, slug: String): ProSearchActivity =
        open(Intent(app, ProSearchActivity::class.java).putExtra(ProSearchActivity.DATA_SIMPLE_CATEGORY,
            SimpleCategory(id = id, display_name = name, display_text = name, slug = slug)))

    protected fun Intent.category(): SimpleCategory =
        getParcelableExtra(ProSearchActivity.DATA_SIMPLE_CATEGORY)!!

    /** The row of the list that shows [text], scrolled into view and laid out. */
    protected fun RecyclerView.row(text: String): View {
        waitFor { (adapter?.itemCount ?: 0) > 0 }
        for (position in 0 until adapter!!.itemCount) {
            scrollToPosition(position)
            layOut()
            (0 until childCount).map { getChildAt(it) }.firstOrNull { text in it.texts() }?.let { return it }
        }
        throw AssertionError("no row shows $text")
    }

    /** The texts shown in the list's rows, first to last. */
    protected fun RecyclerView.rowTexts(): List<String> {
        val texts = mutableListOf<String>()
        for (position in 0 until (adapter?.itemCount ?: 0)) {
            scrollToPosition(position)
            layOut()
            layoutManager!!.findViewByPosition(position)?.let { texts += it.texts() }
        }
        return texts.distinct()
    }

    protected fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Measures and lays the view out again at its size, as the next frame would. */
    protected fun View.layOut() {
        shadowOf(Looper.getMainLooper()).idle()
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }
}

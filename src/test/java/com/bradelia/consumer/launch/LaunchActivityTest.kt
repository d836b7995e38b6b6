/*
 * Drives the app's launch flow under Robolectric. Each test builds LaunchActivity, takes the
 * intent `nextScreen` returns, and builds that screen from the intent to go one step further. The
 * launcher's branch depends on state set before it is built: the `server` answer (version,
 * maintenance, stopped) and the `SharedPreferenceManager` flags (tutorial seen, stored session).
 * Dialogs are read through ShadowDialog's latest dialog, so a test that expects a second dialog
 * must keep the first one to tell them apart.
 */
package com.bradelia.consumer.launch

import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.ServerMaintainActivity
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.login.view.PreLoginActivity
import com.bradelia.consumer.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * From the launcher, the version check, the first-run tutorial, and sign-in or browsing as a
 * guest; then the branches of the version check and of the stored state.
 */
class LaunchActivityTest : AppTest() {

    /**
     * A getter, so each access reads the application Robolectric provides for the current test
     * rather than one cached earlier.
     */
    private val app: App get() = RuntimeEnvironment.getApplication() as App

    /** A device has an Android ID, which the pre-login screen reads; the test device has none. */
    @Before
    fun setAndroidId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
    }

    /**
     * Compares class names, not Class objects; the `!!` fails the test when the intent has no
     * explicit component.
     */
    private fun <T> Intent.opens(type: Class<T>) = assertEquals(type.name, component!!.className)

    /** The dialog on screen once it shows, and the view in it with this text. */
    private fun dialogButton(text: String): View {
        // The dialog can appear only after the version answer arrives, so this waits first; the
        // safe call covers the time before any dialog exists.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return findText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!
    }

    /**
     * Depth-first search that returns the first view in child order whose text equals `text`
     * exactly, or null when none does.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        // `asSequence` stops the search at the first child subtree that holds a match.
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun firstRunShowsTutorialThenPreLogin_andSkipOpensMainAsGuest() {
        // No flags are stored yet, so the launcher opens the tutorial and finishes itself.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val tutorialIntent = nextScreen()
        tutorialIntent.opens(TutorialActivity::class.java)
        assertTrue(launch.isFinishing)

        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, tutorialIntent).setup().get()
        val next = tutorial.findViewById<TextView>(R.id.text_next)
        var preLogin: Intent? = null
        // Next walks the three pages; on the last one it records the tutorial and leaves.
        waitFor(20_000) {
            next.performClick()
            waitFor { true }
            preLogin = shadowOf(app).nextStartedActivity
            preLogin != null
        }
        preLogin!!.opens(PreLoginActivity::class.java)
        // Leaving the tutorial clears the first-launch flag, so the next launch skips it.
        assertFalse(SharedPreferenceManager(app).isFirstLaunchTutorial())

        val preLoginActivity = Robolectric.buildActivity(PreLoginActivity::class.java, preLogin).setup().get()
        preLoginActivity.findViewById<View>(R.id.btn_skip).performClick()
        val mainIntent = nextScreen()
        mainIntent.opens(MainActivity::class.java)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        assertEquals(0, main.findViewById<ViewPager2>(R.id.main_view_pager).currentItem)
        // A guest has an empty session string.
        assertEquals("", KoinContextHandler.get().get<LoginUserDataManager>().sessionData.value)
    }

    @Test
    fun seenTutorialGoesToPreLogin_andStoredSessionGoesStraightToMain() {
        SharedPreferenceManager(app).saveLaunchTutorial()
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        nextScreen().opens(PreLoginActivity::class.java)

        // Preferences persist within the test, so the tutorial flag from the first launch still
        // holds. The stored session alone sends this second launch to Main.
        SharedPreferenceManager(app).saveSession("stored-session")
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val main = nextScreen()
        main.opens(MainActivity::class.java)
        // Started from the launcher itself, so no push data rides along.
        assertNull(main.extras)
    }

    @Test
    fun suggestedUpdateCanBeIgnored_andForcedUpdateClosesTheAppWhenDismissed() {
        // With "1" the launcher offers an update that can be ignored. Ignoring it continues to the
        // tutorial, since no flag is stored in this test.
        server.setVersion("1", "2.0.0")
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        dialogButton(app.getString(R.string.app_suggest_update_ignore)).performClick()
        nextScreen().opens(TutorialActivity::class.java)

        server.setVersion("2", "3.0.0")
        // Kept so the wait below can tell the forced-update dialog from the suggested one still
        // held by ShadowDialog.
        val previous = ShadowDialog.getLatestDialog()
        val forced = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        waitFor { ShadowDialog.getLatestDialog() !== previous }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(findText(dialog.window!!.decorView, app.getString(R.string.app_immediate_update_message, "3.0.0")) != null)
        // No "later" button: the only way past the dialog is to update.
        assertNull(findText(dialog.window!!.decorView, app.getString(R.string.app_suggest_update_ignore)))
        // Cancels the dialog as back would, without pressing any of its buttons.
        dialog.cancel()
        waitFor { forced.isFinishing }
        // Nothing is started after the launcher finishes, so the app closes.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aVersionCheckThatCannotReachTheServerStillLaunches() {
        // With the server unreachable, the version check does not block the launch.
        server.stop()
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        nextScreen().opens(TutorialActivity::class.java)
    }

    @Test
    fun maintenanceAnswerOpensMaintenanceScreen_whichClosesOnceTheServerIsBack() {
        server.setMaintenance(true)
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val intent = nextScreen()
        intent.opens(ServerMaintainActivity::class.java)

        val maintain = Robolectric.buildActivity(ServerMaintainActivity::class.java, intent).setup()
        // A false status keeps the maintenance screen open.
        waitFor { maintain.get().viewModel.mldServerStatus.value == false }
        assertFalse(maintain.get().isFinishing)

        server.setMaintenance(false)
        // Coming back to the foreground checks again.
        maintain.pause().stop().restart().start().resume()
        waitFor { maintain.get().isFinishing }
    }
}

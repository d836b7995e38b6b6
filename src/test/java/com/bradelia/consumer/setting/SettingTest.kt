package com.bradelia.consumer.setting

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.common.web.WebViewActivity
import com.bradelia.consumer.launch.LaunchActivity
import com.bradelia.consumer.login.view.PhoneVerifyActivity
import com.bradelia.consumer.main.MainActivity
import com.facebook.internal.FacebookInitProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The settings tab of a signed-in user: edit the photo, phone and name, change the
 * password, link Google and Facebook, the web pages and rating, log out; with the empty name and the
 * wrong old password refused.
 */
@Config(qualifiers = "w360dp-h1200dp")
class SettingTest : AppTest() {

    private val app: App get() = RuntimeEnvironment.getApplication() as App
    private lateinit var session: String

    /**
     * What a device has from the start: an Android ID, and the app's providers created, the
     * Facebook SDK initialising in its own.
     */
    @Before
    fun startDevice() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.bradelia.consumer.FacebookInitProvider")
    }

    private fun signIn(email: String, password: String): JsonObject = JsonParser.parseString(
        callStandIn("users/validate_user.json", """{"username":"$email","passwd":"$password","device_id":"android_test"}""")
    ).asJsonObject

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Runs the main looper for a while, so answers still on the way land. */
    private fun settle() {
        val end = System.currentTimeMillis() + 1_000
        waitFor { System.currentTimeMillis() > end }
    }

    /**
     * Amy signed in (her session stored as a sign-in stores it), the app launched, and the
     * settings tab open with her name in its header.
     */
    private fun settingsTab(): MainSettingListFragment {
        session = signedInAs("amy@example.com", "amy12345", "Amy Chen")
        SharedPreferenceManager(app).saveLaunchTutorial()
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val main = open<MainActivity>(nextScreen())
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(3)!!.select()
        var settings: MainSettingListFragment? = null
        waitFor {
            settings = main.supportFragmentManager.fragments.filterIsInstance<MainSettingListFragment>().firstOrNull()
            settings?.view?.findViewById<TextView>(R.id.text_name)?.text?.toString() == "Amy Chen"
        }
        return settings!!
    }

    /** The message of the dialog on screen, if one shows. */
    private fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.md_text_message)?.text?.toString()

    /** Taps the settings row at this position. */
    private fun MainSettingListFragment.tapRow(position: Int) {
        val list = requireView().findViewById<RecyclerView>(R.id.list_data)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aNewPhotoNameAndPhoneAreSaved_andAnEmptyNameIsRefused() {
        val photo = galleryWithPhoto()
        settingsTab().tapRow(0)
        val userSetting = open<UserSettingActivity>(nextScreen())

        // A photo from the gallery is uploaded and becomes the avatar.
        userSetting.click(R.id.header_view)
        val choices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.md_recyclerview_content)
        waitFor { choices.findViewHolderForAdapterPosition(1) != null }
        choices.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        pickedInGallery(userSetting, photo)
        // The first compression loads the image classes, which is slow under Robolectric.
        waitFor(30_000) { server.findUserByEmail("amy@example.com")!!.avatarUrl?.contains("/files/uploaded/") == true }

        // A new phone is verified with the code the stand-in issued, and saved.
        userSetting.click(R.id.setting_phone)
        val editPhone = open<EditUserPhoneActivity>(nextScreen())
        editPhone.type(R.id.edit_text, "0955666777")
        editPhone.click(R.id.btn_start)
        val verify = open<PhoneVerifyActivity>(nextScreen())
        // Nobody has the number, so no "in use" notice shows.
        assertEquals(null, dialogMessage())
        verify.type(R.id.edit_phone_otp, server.issuedCode("0955666777")!!)
        verify.click(R.id.btn_start)
        assertEquals(UserSettingActivity::class.java.name, nextScreen().component!!.className)
        val amy = server.findUserByEmail("amy@example.com")!!
        assertEquals("0955666777", amy.phone)
        assertTrue(amy.phoneConfirmed)

        // A new name; an empty one is refused.
        userSetting.click(R.id.setting_name)
        val editName = open<EditUserNameActivity>(nextScreen())
        val field = editName.findViewById<EditText>(R.id.edit_text)
        waitFor { field.text.toString() == "Amy Chen" }
        settle()

        editName.type(R.id.edit_text, "")
        assertFalse(editName.findViewById<View>(R.id.btn_start).isEnabled)

        editName.type(R.id.edit_text, "Amy Lin")
        assertTrue(editName.findViewById<View>(R.id.btn_start).isEnabled)
        editName.click(R.id.btn_start)
        waitFor { editName.isFinishing }
        assertEquals("Amy Lin", server.findUserByEmail("amy@example.com")!!.username)
    }

    private fun passwordScreen(): UpdatePasswordActivity {
        settingsTab().tapRow(1)
        val screen = open<UpdatePasswordActivity>(nextScreen())
        // Amy has a password, so the old one is asked for.
        waitFor { screen.findViewById<View>(R.id.panel_password).visibility == View.VISIBLE }
        return screen
    }

    private fun UpdatePasswordActivity.change(old: String, new: String) {
        type(R.id.edit_text_password, old)
        type(R.id.edit_text_new_password, new)
        type(R.id.edit_text_new_password_confirm, new)
        assertTrue(findViewById<View>(R.id.btn_start).isEnabled)
        click(R.id.btn_start)
    }

    @Test
    fun thePasswordChangesAndTheNewOneSignsIn() {
        val screen = passwordScreen()
        screen.change("amy12345", "newpass1")

        waitFor { screen.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(0, signIn("amy@example.com", "newpass1")["error"].asInt)
    }

    @Test
    fun aWrongOldPasswordShowsItsMessage() {
        val screen = passwordScreen()
        screen.change("wrong-old", "newpass1")

        waitFor { dialogMessage() == "您所輸入的舊密碼不正確，請重試。" }
        assertFalse(screen.isFinishing)
        assertEquals("amy12345", server.findUserByEmail("amy@example.com")!!.password)
    }

    @Test
    fun linkingGoogleAndFacebookIsStoredAndShownAsLinked() {
        settingsTab().tapRow(2)
        val screen = open<ConnectSocialMediaActivity>(nextScreen())
        screen.click(R.id.btn_sign_in_google)
        val signIn = nextScreen()
        // What Google's sign-in screen hands back: the account, built by the SDK from its JSON
        // form, and a success status. The stand-in takes an ID token that is not a JWT as the id.
        val account = GoogleSignInAccount.zaa(
            """{"id":"google-3001","tokenId":"google-3001","email":"amy@gmail.example","displayName":"Amy",""" +
                """"expirationTime":"4102444800","obfuscatedIdentifier":"google-3001","grantedScopes":["email"]}"""
        )
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))

        val title = screen.findViewById<TextView>(R.id.connect_google_title)
        waitFor { title.text.toString() == app.getString(R.string.connected) }
        assertEquals("google-3001", server.findUserByEmail("amy@example.com")!!.googleId)

        screen.click(R.id.btn_sign_in_fb)
        signedInOnFacebook(screen, "fb-3001")
        val facebookTitle = screen.findViewById<TextView>(R.id.connect_facebook_title)
        waitFor(20_000) { facebookTitle.text.toString() == app.getString(R.string.connected) }
        assertEquals("fb-3001", server.findUserByEmail("amy@example.com")!!.facebookId)
    }

    /** Opens the web page row and checks the page loads in the app's WebView with the cookie. */
    private fun MainSettingListFragment.openPage(row: Int, path: String): String {
        tapRow(row)
        val intent = nextScreen()
        val url = "http://localhost:18080$path"
        assertEquals(url, intent.getStringExtra(WebViewActivity.URLDATA))
        val web = open<WebViewActivity>(intent)
        val webView = web.findViewById<WebView>(R.id.web_view)
        waitFor { shadowOf(webView).lastLoadedUrl == url }
        val cookie = CookieManager.getInstance().getCookie(url)
        assertTrue(cookie.contains("session_token=$session"))
        web.finish()
        return callStandIn(path.removePrefix("/"), cookie = cookie)
    }

    @Test
    fun notificationAndContactPagesOpenWithTheSession_andRatingOpensTheStore() {
        val settings = settingsTab()
        assertEquals("版本 1.0", settings.requireView().findViewById<TextView>(R.id.txt_version).text.toString().trim())
        assertTrue(settings.openPage(3, "/dashboard/settings/notification/consumer").contains("Amy Chen"))
        assertTrue(settings.openPage(7, "/contact").contains("amy@example.com"))

        settings.tapRow(5)
        val store = nextScreen()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun logOutAsksThenDropsThePushTokenClearsTheSessionAndReturnsToTheLauncher() {
        val settings = settingsTab()
        server.findUserByEmail("amy@example.com")!!.fcmTokens.add("fcm-amy")
        Prefs.putString(SharedPreferenceManager.PREF_FCM_TOKEN, "fcm-amy")

        settings.requireView().findViewById<View>(R.id.btn_logout).performClick()
        waitFor { dialogMessage() == "確定要登出嗎？" }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        assertEquals(LaunchActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("", SharedPreferenceManager(app).getSession())
        waitFor { server.findUserByEmail("amy@example.com")!!.fcmTokens.isEmpty() }
    }
}

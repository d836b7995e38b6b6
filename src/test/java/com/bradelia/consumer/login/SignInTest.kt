package com.bradelia.consumer.login

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.launch.LaunchActivity
import com.bradelia.consumer.login.view.LoginEmailActivity
import com.bradelia.consumer.login.view.LoginPasswordActivity
import com.bradelia.consumer.login.view.LoginPhoneActivity
import com.bradelia.consumer.login.view.PhoneVerifyActivity
import com.bradelia.consumer.login.view.PreLoginActivity
import com.bradelia.consumer.login.view.SelectLoginActivity
import com.bradelia.consumer.main.MainActivity
import com.facebook.internal.FacebookInitProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Email and password, phone code and Google or Facebook sign-in, each ending on the main screen
 * signed in, with the error paths they rest on (wrong password, unknown email, wrong code, a
 * phone number of the wrong form, a new Google account signed up).
 */
class SignInTest : AppTest() {

    private val app: App get() = RuntimeEnvironment.getApplication() as App

    /**
     * What a device has from the start: an Android ID, and the app's providers created, the
     * Facebook SDK initialising in its own.
     */
    @Before
    fun startDevice() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.bradelia.consumer.FacebookInitProvider")
    }

    private fun Intent.opens(type: Class<*>) = assertEquals(type.name, component!!.className)

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun signedInUserId(): String = SharedPreferenceManager(app).getUserId()

    /** The select-login screen, reached from the launcher as a returning user reaches it. */
    private fun selectLogin(): SelectLoginActivity {
        SharedPreferenceManager(app).saveLaunchTutorial()
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val preLogin = open<PreLoginActivity>(nextScreen())
        preLogin.click(R.id.btn_login)
        return open(nextScreen())
    }

    /** From select-login, the email step with this address, up to the password screen. */
    private fun passwordScreen(email: String): LoginPasswordActivity {
        selectLogin().click(R.id.btn_login_email)
        val emailScreen = open<LoginEmailActivity>(nextScreen())
        emailScreen.type(R.id.edit_text, email)
        emailScreen.click(R.id.btn_start)
        return open(nextScreen())
    }

    @Test
    fun emailAndPasswordSignInFromTheLauncherLandsOnMain() {
        val password = passwordScreen("amy@example.com")
        password.type(R.id.edit_text, "amy12345")
        password.click(R.id.btn_start)

        nextScreen().opens(MainActivity::class.java)
        assertEquals("1", signedInUserId())
    }

    @Test
    fun wrongPasswordShowsItsMessage_andUnknownEmailShowsTheNonMemberDialog() {
        val password = passwordScreen("amy@example.com")
        password.type(R.id.edit_text, "not-her-password")
        password.click(R.id.btn_start)
        val error = password.findViewById<TextView>(R.id.txt_error)
        waitFor { error.text.isNotEmpty() }
        assertEquals("密碼輸入錯誤", error.text.toString())
        assertEquals("", signedInUserId())

        val emailScreen = Robolectric.buildActivity(LoginEmailActivity::class.java).setup().get()
        emailScreen.type(R.id.edit_text, "nobody@example.com")
        emailScreen.click(R.id.btn_start)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && dialogText().contains("找不到您的電子郵件") }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** From select-login, the phone step with this number, up to the code screen. */
    private fun codeScreen(phone: String): PhoneVerifyActivity {
        selectLogin().click(R.id.btn_login_phone)
        val phoneScreen = open<LoginPhoneActivity>(nextScreen())
        phoneScreen.type(R.id.edit_text, phone)
        phoneScreen.click(R.id.btn_start)
        return open(nextScreen())
    }

    @Test
    fun phoneAndTheIssuedCodeSignIn() {
        val code = codeScreen("0912345678")
        code.type(R.id.edit_phone_otp, server.issuedCode("0912345678")!!)
        code.click(R.id.btn_start)

        nextScreen().opens(MainActivity::class.java)
        assertEquals("1", signedInUserId())
    }

    @Test
    fun wrongCodeShowsItsMessage_andANumberOfAnotherFormIsRefusedBeforeAnyCall() {
        val code = codeScreen("0912345678")
        val issued = server.issuedCode("0912345678")!!
        code.type(R.id.edit_phone_otp, if (issued == "1111") "2222" else "1111")
        code.click(R.id.btn_start)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("輸入錯誤的驗證碼", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        val phoneScreen = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        phoneScreen.type(R.id.edit_text, "0812345678")
        waitFor { true }
        assertFalse(phoneScreen.findViewById<View>(R.id.btn_start).isEnabled)
        assertEquals(View.VISIBLE, phoneScreen.findViewById<View>(R.id.text_error).visibility)
        assertNull(server.issuedCode("0812345678"))
    }

    /**
     * What Google's sign-in screen hands back for an account: the account (id, ID token, email,
     * name) and a success status, under the keys the SDK reads. The account is built by the SDK
     * from its own JSON form; the stand-in takes an ID token that is not a JWT as the user id.
     */
    private fun googleResult(id: String, email: String, name: String): Intent {
        val account = GoogleSignInAccount.zaa(
            """{"id":"$id","tokenId":"$id","email":"$email","displayName":"$name",""" +
                """"expirationTime":"4102444800","obfuscatedIdentifier":"$id","grantedScopes":["email"]}"""
        )
        return Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }

    /** Taps Google on select-login and hands back what its sign-in screen returns. */
    private fun signInWithGoogle(id: String, email: String, name: String) {
        val select = Robolectric.buildActivity(SelectLoginActivity::class.java).setup().get()
        select.click(R.id.btn_login_google)
        val signIn = nextScreen()
        shadowOf(select).receiveResult(signIn, Activity.RESULT_OK, googleResult(id, email, name))
    }

    @Test
    fun aGoogleOrFacebookAccountTheServerKnowsSignsIn() {
        signInWithGoogle("google-1003", "cara@example.com", "Cara Wu")

        nextScreen().opens(MainActivity::class.java)
        assertEquals("3", signedInUserId())

        // Facebook's "me" request can't reach Facebook from here; the id alone finds Dan.
        val select = Robolectric.buildActivity(SelectLoginActivity::class.java).setup().get()
        select.click(R.id.btn_login_facebook)
        signedInOnFacebook(select, "fb-1004")
        nextScreen().opens(MainActivity::class.java)
        assertEquals("4", signedInUserId())
    }

    @Test
    fun aNewGoogleAccountIsSignedUpAndSignedIn() {
        signInWithGoogle("google-2001", "eve@example.com", "Eve Tsai")

        nextScreen().opens(MainActivity::class.java)
        val eve = server.findUserByEmail("eve@example.com")!!
        assertEquals("google-2001", eve.googleId)
        assertEquals(eve.id, signedInUserId())
    }

    private fun dialogText(): String {
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(ShadowDialog.getLatestDialog().window!!.decorView)
        return texts.joinToString("\n")
    }
}

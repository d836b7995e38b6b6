package com.bradelia.consumer

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.webkit.MimeTypeMap
import backend.BackendServer
import com.bradelia.consumer.common.LoginUserDataManager
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests: the `App` application from the manifest, the backend stand-in on the
 * port the asset names, and a wait that runs the main looper while the app's network calls finish.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(18080)
    }

    @After
    fun stopServer() {
        // Robolectric builds a new App, which starts Koin again, for every test.
        stopKoin()
        server.stop()
    }

    /** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
    protected fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /**
     * One call to the stand-in with the app's key, and with [session] or [cookie] when given; a
     * body makes it a POST. The answer's text.
     */
    protected fun callStandIn(path: String, body: String? = null, session: String? = null, cookie: String? = null): String {
        val connection = URL("http://localhost:18080/$path").openConnection() as HttpURLConnection
        connection.setRequestProperty("apikey", "consumer-app-key")
        session?.let { connection.setRequestProperty("session_token", it) }
        cookie?.let { connection.setRequestProperty("Cookie", it) }
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Signs in on the stand-in and stores the session as the app's sign-in stores it; the session. */
    protected fun signedInAs(email: String, password: String, name: String): String {
        val answer = JsonParser.parseString(callStandIn("users/validate_user.json",
            """{"username":"$email","passwd":"$password","device_id":"android_test"}""")).asJsonObject
        val session = answer["session_id"].asString
        KoinContextHandler.get().get<LoginUserDataManager>().saveCurrentUser(session, answer["user_id"].asString, name)
        return session
    }

    /** Runs the app until it opens another screen, and returns the intent it opened it with. */
    protected fun nextScreen(): Intent {
        var next: Intent? = null
        waitFor { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next!!
    }

    /** Fails when any screen starts within [ms], while the main looper runs. */
    protected fun assertNoScreenStartsWithin(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            Thread.sleep(20)
        }
    }

    /** The screen this intent opens, started as Android starts it; it must be of type [T]. */
    protected inline fun <reified T : Activity> open(intent: Intent): T {
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** A photo in the gallery, and a gallery app that hands it back; the photo's address. */
    protected fun galleryWithPhoto(): Uri {
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gallery = ComponentName("com.example.gallery", "com.example.gallery.PickActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(app.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_PICK).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("image/*")
        })
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val photo = File(app.cacheDir, "site.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(photo)
    }

    /**
     * Facebook's sign-in screen, which [screen] opened, hands back the account [id] signed in, as
     * Android delivers a result; the access token is the id too, as the stand-in reads it.
     */
    protected fun signedInOnFacebook(screen: Activity, id: String) {
        val signIn = nextScreen()
        assertEquals("com.facebook.FacebookActivity", signIn.component!!.className)
        val request = signIn.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val token = AccessToken(id, FacebookSdk.getApplicationId(), id, listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // The SDK's screen builds its result with this factory, which it keeps to its package.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }

    /** The gallery that [screen] opened hands [photo] back to it, as Android delivers a result. */
    protected fun pickedInGallery(screen: Activity, photo: Uri) {
        // Screens started without a result are listed here too; the gallery pick is the last.
        var pick = shadowOf(screen).nextStartedActivityForResult
        while (pick != null && pick.intent.action != Intent.ACTION_PICK) pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick!!.intent, Activity.RESULT_OK, Intent().setData(photo))
        // The app's list of started screens holds the pick too; the next screen comes after it.
        val started = shadowOf(RuntimeEnvironment.getApplication())
        while (started.peekNextStartedActivity() != null && started.nextStartedActivity.action != Intent.ACTION_PICK) continue
    }
}

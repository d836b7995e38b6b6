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
import android.webkit.MimeTypeMap
import backend.BackendServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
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

    /** Runs the app until it opens another screen, and returns the intent it opened it with. */
    protected fun nextScreen(): Intent {
        var next: Intent? = null
        waitFor { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next!!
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

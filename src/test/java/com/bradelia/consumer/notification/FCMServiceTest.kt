package com.bradelia.consumer.notification

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.inbox.ChatActivity
import com.bradelia.consumer.launch.LaunchActivity
import com.bradelia.consumer.login.view.NotificationFirstActivity
import com.bradelia.consumer.main.MainActivity
import com.bradelia.consumer.main.MainViewModel
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push with a notification payload becomes a notification that opens the main screen with
 * the push data, and the launcher started with that data hands it on to the main screen, which
 * opens its chat once; the push token reaches the server, and a user whose notifications are off
 * is asked to turn them on.
 */
class FCMServiceTest : AppTest() {

    private val app: App get() = RuntimeEnvironment.getApplication() as App

    @Test
    fun pushPostsNotificationOpeningMainWithItsData_andLauncherHandsTheDataToMain_whichOpensItsChatOnce() {
        signedInAs("amy@example.com", "amy12345", "Amy Chen")
        // A screen of the app in the foreground posts what the service broadcasts.
        Robolectric.buildActivity(MainActivity::class.java).setup()

        fun push(requestId: String, bidId: String) = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "你收到一則新訊息")
            putString("type", "2")
            putString("quote_request_id", requestId)
            putString("quote_bid_id", bidId)
            putString("action", "message")
        })
        val service = Robolectric.buildService(FCMService::class.java).get()
        service.onMessageReceived(push("1001", "5001"))
        shadowOf(Looper.getMainLooper()).idle()

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val opened = shadowOf(notifications.allNotifications.single().contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("5001", opened.getStringExtra("quote_bid_id"))
        assertEquals("1001", opened.getStringExtra("quote_request_id"))
        // A later push gets its own notification, and each opens with its own push's data.
        service.onMessageReceived(push("1002", "5002"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("5001", "5002"), notifications.allNotifications
            .map { shadowOf(it.contentIntent).savedIntents.last().getStringExtra("quote_bid_id") }.toSet())

        // Tapped while the app is closed, the same data reaches the launcher.
        Robolectric.buildActivity(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java).putExtras(opened.extras!!)).setup()
        var mainIntent: Intent? = null
        waitFor { mainIntent = shadowOf(app).nextStartedActivity; mainIntent != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        waitFor { main.viewModel.toChatRoomPageEvent.value != null }
        assertEquals(MainViewModel.TAB_INBOX, main.findViewById<ViewPager2>(R.id.main_view_pager).currentItem)
        val chat = main.viewModel.toChatRoomPageEvent.value!!
        assertEquals("1001", chat.quoteRequestId)
        assertEquals("5001", chat.quoteBidId)
        assertEquals("message", chat.action)
        // The inbox opens that chat once, however often its list is loaded.
        assertEquals(ChatActivity::class.java.name, nextScreen().component!!.className)
        assertNoScreenStartsWithin(2_000)
    }

    @Test
    fun signedInOnMainTheNewTokenReachesTheServer_andNotificationsOffAreAskedFor() {
        Robolectric.buildService(FCMService::class.java).get().onNewToken("fcm-amy")
        signedInAs("amy@example.com", "amy12345", "Amy Chen")
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { "fcm-amy" in server.findUserByEmail("amy@example.com")!!.fcmTokens }
        val prompt = shadowOf(main).nextStartedActivityForResult
        assertEquals(NotificationFirstActivity::class.java.name, prompt.intent.component!!.className)

        // Cancelled, nothing more is asked; agreed, the permission is asked for.
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(main).lastRequestedPermission)
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
    }
}

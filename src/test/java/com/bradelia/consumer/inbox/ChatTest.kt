package com.bradelia.consumer.inbox

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.launch.LaunchActivity
import com.bradelia.consumer.main.MainActivity
import com.facebook.internal.FacebookInitProvider
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shawnlin.numberpicker.NumberPicker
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
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * Amy's inbox and chats against the stand-in: the inbox, its unread counts and badge, a
 * chat (its quote, a quick reply, a typed message and a picture stored and shown), a reserved
 * time added, changed and removed from the chat; and the chat's rules: an unsupported file is refused
 * and the pro's phone shows in full only once contact is agreed.
 */
@Config(qualifiers = "w360dp-h1600dp")
class ChatTest : AppTest() {

    private val app: App get() = RuntimeEnvironment.getApplication() as App
    private lateinit var session: String

    /** Amy signed in, as a sign-in stores her session. */
    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.bradelia.consumer.FacebookInitProvider")
        session = signedInAs("amy@example.com", "amy12345", "Amy Chen")
        SharedPreferenceManager(app).saveLaunchTutorial()
    }

    /** What the stand-in answers Amy at this path. */
    private fun call(path: String): String = callStandIn(path, session = session)

    /** The texts of a bid's conversation as the stand-in holds it. */
    private fun storedMessages(bidId: String): List<String> =
        JsonParser.parseString(call("quote_conversations/quote_bid/$bidId.json")).asJsonArray
            .map { it.asJsonObject["MessageContent"].asJsonObject["message"].asString }

    /** The bid as the stand-in answers it in its request (R2). */
    private fun storedBid(requestId: String, bidId: String): JsonObject =
        JsonParser.parseString(call("quote_request/$requestId/type_id:1.json")).asJsonObject["quote_request"]
            .asJsonObject["QuoteBid"].asJsonArray.map { it.asJsonObject }.first { it["id"].asString == bidId }

    /** The chat of this bid, opened as the app opens it (here from outside a screen), once its quote shows. */
    private fun chat(requestId: String, bidId: String): ChatActivity {
        val outside = object : ContextWrapper(app) {
            override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        ChatActivity.start(outside, ChatCreator.Builder().setQuoteRequestId(requestId).setQuoteBidId(bidId).build())
        val chat = open<ChatActivity>(nextScreen())
        waitFor { chat.shown(R.id.text_request_info).isNotEmpty() }
        return chat
    }

    /** Every view of this id on screen. */
    private fun View.all(id: Int): List<View> = when {
        this.id == id -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(id) }
        else -> emptyList()
    }

    /** The texts shown in views of this id. */
    private fun Activity.shown(id: Int): List<String> = window.decorView.all(id)
        .filter { it.isShown }.map { (it as TextView).text.toString() }

    /** The message of the dialog on screen. */
    private fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.md_text_message)?.text?.toString()

    private fun positive() =
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

    @Test
    fun theInboxListsConversationsWithUnreadCounts_andOneOpensItsChat() {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val main = open<MainActivity>(nextScreen())
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(2)!!.select()
        waitFor { main.shown(R.id.name).size == 6 }

        // Only 好室居家清潔 on 水電維修 has unread messages (2).
        val rows = main.window.decorView.all(R.id.name).map { it.parent.parent as View }
        val unread = rows.filter { it.findViewById<View>(R.id.new_activity_count).visibility == View.VISIBLE }
        assertEquals(1, unread.size)
        assertEquals("2", unread[0].findViewById<TextView>(R.id.new_activity_count).text.toString())
        assertEquals("好室居家清潔", unread[0].findViewById<TextView>(R.id.name).text.toString())
        assertEquals("水電維修", unread[0].findViewById<TextView>(R.id.request_title).text.toString())
        assertEquals("專家: 請問什麼時候方便到府查看？", unread[0].findViewById<TextView>(R.id.text_last_activity).text.toString())
        // The tab's badge counts the bids with unread messages.
        val inboxTab = main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(2)!!
        waitFor { inboxTab.badge?.isVisible == true }
        assertEquals(1, inboxTab.badge!!.number)

        unread[0].performClick()
        val chat = open<ChatActivity>(nextScreen())
        waitFor { chat.shown(R.id.messageText).contains("請問什麼時候方便到府查看？") }
        assertEquals("好室居家清潔", chat.findViewById<TextView>(R.id.text_pro_name).text.toString())
        // Opening the chat read it.
        assertEquals("0", JsonParser.parseString(call("quote_activities/inbox.json")).asJsonObject["data"].asJsonObject["QuoteRequest"]
            .asJsonArray[0].asJsonObject["QuoteBid"].asJsonArray.map { it.asJsonObject }.first { it["id"].asString == "5002" }["unread_count"].asString)
    }

    @Test
    fun theChatShowsTheQuote_aQuickReplyATypedMessageAndAPictureAreStoredAndShown() {
        val chat = chat("1001", "5003")
        assertEquals(listOf("水電維修\n$1500/次"), chat.shown(R.id.text_request_info))
        assertEquals(listOf("含材料費"), chat.shown(R.id.text_request_note))

        val question = "您好，想再多了解這次報價的內容，方便說明一下嗎？"
        chat.window.decorView.all(R.id.text_reply_text).first { (it as TextView).text == "詢問更多細節" }
            .let { it.parent as View }.performClick()
        waitFor { storedMessages("5003") == listOf(question) }
        assertTrue(chat.shown(R.id.messageText).contains(question))

        chat.findViewById<EditText>(R.id.edit_message).setText("請問週末可以施工嗎？")
        chat.findViewById<View>(R.id.btn_send).performClick()
        waitFor { storedMessages("5003") == listOf("請問週末可以施工嗎？", question) }
        assertTrue(chat.shown(R.id.messageText).contains("請問週末可以施工嗎？"))
        assertEquals("", chat.findViewById<EditText>(R.id.edit_message).text.toString())

        // A picture from the gallery is previewed, uploaded, sent as its address and shown.
        val photo = galleryWithPhoto()
        chat.findViewById<View>(R.id.btn_attachment).performClick()
        chat.findViewById<View>(R.id.btn_attach_photo).performClick()
        pickedInGallery(chat, photo)
        var preview: Intent? = null
        // The first compression loads the image classes, which is slow under Robolectric.
        waitFor(30_000) {
            preview = shadowOf(chat).nextStartedActivityForResult?.intent
            preview?.component?.className == PhotoPreviewActivity::class.java.name
        }
        val previewScreen = open<PhotoPreviewActivity>(preview!!)
        previewScreen.findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(chat).receiveResult(preview, Activity.RESULT_OK, shadowOf(previewScreen).resultIntent)
        waitFor { storedMessages("5003").size == 3 }
        assertTrue(storedMessages("5003")[0], storedMessages("5003")[0].contains("/files/uploaded/"))
        waitFor { chat.window.decorView.all(R.id.message_image).any { it.isShown } }
    }

    @Test
    fun aReservedTimeIsAddedChangedAndRemovedFromTheChat() {
        // 安心水電工程行 (bid 5001) takes reservations on Mondays from 09:00 to 12:00 and from 13:00
        // to 18:00; the next Monday.
        var day = LocalDate.now().plusDays(1)
        while (day.dayOfWeek != DayOfWeek.MONDAY) day = day.plusDays(1)
        val first = 9
        fun at(hour: Int, minute: Int = 0) = "%02d:%02d".format(hour, minute)

        // Add: the chat's options, 預約時間, then a new one in that day's first free half hour.
        var chat = chat("1001", "5001")
        val periods = reservePeriods(chat)
        assertEquals(0, periods.all(R.id.tv_reserve_time).size)
        periods.findViewById<View>(R.id.btn_add_reserve).performClick()
        var screen = open<ServiceReservesPeriodActivity>(nextScreen())
        if (day.monthValue != LocalDate.now().monthValue) screen.findViewById<View>(R.id.ll_month_arrow_right).performClick()
        var dayView: View? = null
        waitFor {
            dayView = screen.window.decorView.all(R.id.tv_day).firstOrNull { it.isShown && (it as TextView).text == day.dayOfMonth.toString() }
            dayView != null
        }
        dayView!!.let { it.parent as View }.performClick()
        waitFor { screen.findViewById<View>(R.id.btn_add).isEnabled }
        assertEquals(listOf(at(first), at(first, 30)), listOf(R.id.tv_start_time, R.id.tv_end_time).map {
            screen.findViewById<TextView>(it).text.toString()
        })
        screen.findViewById<View>(R.id.btn_add).performClick()
        waitFor { screen.isFinishing }
        var reserve = storedBid("1001", "5001")["reserve"].asJsonArray
        assertEquals(1, reserve.size())
        assertEquals("$day ${at(first)}:00", reserve[0].asJsonObject["begin_time"].asString)

        // Change: the reserved time opens the screen on its day; it moves an hour later, for an hour.
        chat.finish()
        chat = chat("1001", "5001")
        reservePeriods(chat).all(R.id.tv_reserve_time).single().performClick()
        screen = open(nextScreen())
        waitFor { screen.shown(R.id.tv_start_time) == listOf(at(first)) && screen.findViewById<View>(R.id.btn_save).isEnabled }
        // A time across the break at noon can't be saved.
        pick(screen, R.id.ll_start_time, 11 * 2)
        pick(screen, R.id.ll_end_time, 14 * 2)
        assertFalse(screen.findViewById<View>(R.id.btn_save).isEnabled)
        pick(screen, R.id.ll_start_time, (first + 1) * 2)
        pick(screen, R.id.ll_end_time, (first + 2) * 2)
        assertTrue(screen.findViewById<View>(R.id.btn_save).isEnabled)
        screen.findViewById<View>(R.id.btn_save).performClick()
        waitFor { screen.isFinishing }
        reserve = storedBid("1001", "5001")["reserve"].asJsonArray
        assertEquals(listOf("$day ${at(first + 1)}:00", "$day ${at(first + 2)}:00"),
            listOf("begin_time", "end_time").map { reserve[0].asJsonObject[it].asString })

        // Remove: asked first, then gone; the chat's activities tell all three.
        chat.finish()
        chat = chat("1001", "5001")
        reservePeriods(chat).all(R.id.tv_reserve_time).single().performClick()
        screen = open(nextScreen())
        waitFor { screen.shown(R.id.tv_start_time) == listOf(at(first + 1)) }
        screen.findViewById<View>(R.id.btn_delete).performClick()
        positive()
        waitFor { screen.isFinishing }
        assertEquals(0, storedBid("1001", "5001")["reserve"].asJsonArray.size())
        assertTrue(JsonParser.parseString(call("quote_activities/quote_bid/5001.json")).asJsonArray
            .map { it.asJsonObject["type_id"].asString }.containsAll(listOf("89", "90", "91")))
    }

    /** Picks the time at this index in the picker the time box opens. */
    private fun pick(screen: Activity, box: Int, index: Int) {
        screen.findViewById<View>(box).performClick()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<NumberPicker>(R.id.numberpicker).value = index
        picker.findViewById<View>(R.id.tv_enter).performClick()
    }

    /** The chat's options dialog, its 預約時間 item, and the reserved times it opens (a dialog). */
    private fun reservePeriods(chat: ChatActivity): View {
        chat.findViewById<View>(R.id.btn_more).performClick()
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val items = (0 until options.adapter.count).map { options.adapter.getItem(it).toString() }
        val item = items.indexOf(chat.getString(R.string.request_reserve_time))
        assertTrue("the options offer 預約時間 (the pro's weekly hours were read): $items", item >= 0)
        options.performItemClick(null, item, item.toLong())
        waitFor { ShadowDialog.getLatestDialog() is MaterialDialog && ShadowDialog.getLatestDialog().isShowing }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun anUnsupportedFileIsRefused_andThePhoneShowsInFullOnlyOnceContactIsAgreed() {
        // A file of a type the chat does not take (an mp3) is refused and nothing is sent.
        var chat = chat("1001", "5003")
        chat.findViewById<View>(R.id.btn_attachment).performClick()
        chat.findViewById<View>(R.id.btn_attach_file).performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File(app.filesDir, "song.mp3").apply { writeBytes(ByteArray(16)) }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { dialogMessage() == "不支援此檔案格式" }
        assertTrue(storedMessages("5003").isEmpty())

        // An auto quote before contact: the phone is masked; asking for it agrees to contact.
        chat.finish()
        chat = chat("1002", "5005")
        assertEquals(listOf("0933xxxxxxx"), chat.shown(R.id.text_pro_phone))
        chat.window.decorView.all(R.id.text_reply_text).first { (it as TextView).text == "撥打電話給專家" }
            .let { it.parent as View }.performClick()
        assertEquals("是否確定要聯繫專家?", (ShadowDialog.getLatestDialog() as MaterialDialog)
            .findViewById<TextView>(R.id.md_text_title).text.toString())
        positive()
        waitFor { chat.shown(R.id.text_pro_phone) == listOf("0933222444") }
        assertEquals("1", storedBid("1002", "5005")["is_want_to_contact_provider"].asString)
        assertTrue(chat.shown(R.id.text_get_pro_phone).contains("0933222444"))
    }
}

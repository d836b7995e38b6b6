/*
 * Drives the SafePay screens against the server, whose payment gateway outcome is switched by
 * Payments.gatewayPays: one test turns it on and every test ends with it off. Screens are started
 * either as the app starts them, from the chat's attachment or more menu, or directly from a bare
 * host activity with a creator. Each next screen is taken with open(nextScreen()). The helpers
 * call, payments, paymentData and messages read the server's state back as JSON, while texts,
 * shownCard and method search the laid-out views. browse does the WebView's network part by hand:
 * it fetches the payment page, reads its redirect and reports the target to the page's client.
 */
package com.bradelia.consumer.safepay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.Payments
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.inbox.ChatActivity
import com.bradelia.consumer.inbox.ChatCreator
import com.bradelia.consumer.safepay.model.ConfirmPaymentCreator
import com.bradelia.consumer.safepay.model.PaymentCreator
import com.bradelia.consumer.safepay.model.RecordCreator
import com.bradelia.consumer.safepay.model.RefundInfoCreator
import com.facebook.internal.FacebookInitProvider
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * SafePay: Amy asks a pro for a payment request, pays a pro through the payment page,
 * acts on a payment record and gives the bank details for a refund. The pro of bid 5001
 * (安心水電工程行, request 1001) takes SafePay and holds Amy's paid payment 7001 (訂金 $3,000);
 * the pro of bid 5002 does not take it.
 */
@Config(qualifiers = "w360dp-h2400dp")
class SafePayTest : AppTest() {

    private val app: App get() = RuntimeEnvironment.getApplication() as App
    /**
     * Set in signIn before each test; call sends null while it is still unset.
     */
    private lateinit var session: String

    /** The screen a later one is started from, as the app starts it. */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun signIn() {
        // The init provider is set up before any screen starts; session then keeps what signedInAs
        // returns for every later call.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.bradelia.consumer.FacebookInitProvider")
        session = signedInAs("amy@example.com", "amy12345", "Amy Chen")
    }

    @After
    fun gatewayBackToUnpaid() {
        // Resets the gateway so a test that made it pay cannot make later tests' payments succeed.
        Payments.gatewayPays = false
    }

    @Test
    fun askingTheProForAPaymentRequestSendsTheTaggedMessageToTheChat() {
        // Bid 5002's pro does not take SafePay, so the attachment leads to InviteProActivity,
        // which asks the pro for a payment request, and not to the payment form that bid 5001
        // gets.
        val chat = chat("1001", "5002")
        chat.findViewById<View>(R.id.btn_attachment).performClick()
        chat.findViewById<View>(R.id.btn_attach_safe_pay).performClick()
        val asked = shadowOf(chat).nextStartedActivityForResult
        assertEquals(InviteProActivity::class.java.name, asked.intent.component!!.className)
        // The invite screen is built by hand from the started intent so that its own started
        // screens and its result can be read through its shadow.
        val invite = Robolectric.buildActivity(InviteProActivity::class.java, asked.intent).setup().get()

        // The first time, the tutorial comes first; ticking its box hides it from then on.
        val shown = shadowOf(invite).nextStartedActivityForResult
        // The tutorial is built from the intent the invite screen started; ticking
        // cb_hide_tutorial and pressing next finishes it with RESULT_OK, which is then handed back
        // to the invite screen.
        val tutorial = Robolectric.buildActivity(SafePayTutorialActivity::class.java, shown.intent).setup().get()
        tutorial.findViewById<View>(R.id.cb_hide_tutorial).performClick()
        tutorial.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
        shadowOf(invite).receiveResult(shown.intent, Activity.RESULT_OK, null)

        invite.findViewById<TextView>(R.id.edit_invite_message).text = "請發送訂金的付款請求"
        invite.findViewById<View>(R.id.btn_next).performClick()
        assertTrue(invite.isFinishing)
        // The invite screen's result goes back to the chat, which sends the message; at the server
        // it carries the [付款請求] tag and a line break in front of the typed text.
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(invite).resultIntent)
        waitFor { messages("5002").contains("[付款請求]\n請發送訂金的付款請求") }

        // Asked again, the tutorial no longer shows.
        while (shadowOf(app).nextStartedActivity != null) continue
        Robolectric.buildActivity(InviteProActivity::class.java).setup()
        // With the box ticked earlier, a new invite screen starts nothing, so no tutorial shows.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPaymentIsMadeForTheProAndPaidOnTheGatewayPage() {
        // Marks the tutorial as seen, so the attachment goes straight to the payment form.
        SharedPreferenceManager(app).saveSafePayTutorial()
        val chat = chat("1001", "5001")
        chat.findViewById<View>(R.id.btn_attachment).performClick()
        chat.findViewById<View>(R.id.btn_attach_safe_pay).performClick()
        val edit = open<EditPaymentActivity>(nextScreen())
        assertEquals("安心水電工程行", edit.findViewById<TextView>(R.id.text_payee).text.toString())
        edit.findViewById<TextView>(R.id.edit_price).text = "5000"
        edit.findViewById<TextView>(R.id.edit_title).text = "尾款"
        edit.findViewById<TextView>(R.id.edit_pay_description).text = "浴室漏水修繕完工"
        edit.findViewById<View>(R.id.btn_next).performClick()

        // The fee is the first type's rate (2.8%) of the amount: $140.
        val confirm = open<ConfirmPaymentActivity>(nextScreen())
        waitFor { confirm.findViewById<TextView>(R.id.text_total_amount).text.isNotEmpty() }
        assertEquals("$140", confirm.findViewById<TextView>(R.id.text_charge).text.toString())
        assertEquals("$5,140", confirm.findViewById<TextView>(R.id.text_total_amount).text.toString())
        method(confirm, "信用卡 (一次付清)").performClick()
        confirm.findViewById<View>(R.id.btn_next).performClick()

        val pay = open<PaymentViewActivity>(nextScreen())
        // The gateway is told to pay only after the page screen opens and before browse, so this
        // payment ends up paid.
        Payments.gatewayPays = true
        browse(pay)
        // The dialog's positive button after the gateway's answer leads back to the chat.
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(ChatActivity::class.java.name, nextScreen().component!!.className)

        val paid = payments("5001").first { it["title"].asString == "尾款" }
        // The stored total_amount of 5140 includes the fee, while the card below shows the $5,000
        // entered.
        assertEquals("5", paid["payment_status_id"].asString)
        assertEquals("5140", paid["total_amount"].asString)
        assertEquals("浴室漏水修繕完工", paid["note"].asString)

        // The chat shows the payment's card and a line for each change; the card's action works
        // from there: a refund asked for (on the record screen) is withdrawn once confirmed.
        call("new/v1/third_party_payments/apply_refund/payment_id/${paid["id"].asString}", "")
        // The refund is applied for at the server just before; the empty body makes that call a
        // POST. The chat is then opened again so it loads the new state.
        val again = chat("1001", "5001")
        // Each change to the payment adds its own line to the chat: created, paid, refund asked
        // for.
        waitFor { texts(again.window.decorView).containsAll(listOf("建立付款：尾款 閱讀", "付款完成：尾款 閱讀", "申請退款：尾款 閱讀")) }
        val card = shownCard(again.window.decorView)!!
        assertTrue(texts(card).containsAll(listOf("尾款", "$5,000", "待退款")))
        // While the refund is pending, the card's action reads 取消退款; confirming it adds a line of
        // its own and puts payment_status_id back to 5.
        card.findViewById<TextView>(R.id.btn_payment_action).apply { assertEquals("取消退款", text.toString()) }.performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { texts(again.window.decorView).contains("取消退款：尾款 閱讀") }
        assertEquals("5", payments("5001").first { it["title"].asString == "尾款" }["payment_status_id"].asString)
    }

    @Test
    fun aPaymentRecordsActionChangesItsStateOnceConfirmed() {
        val chat = chat("1001", "5001")
        chat.findViewById<View>(R.id.btn_more).performClick()
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The menu entry is matched against the string resource, not literal text.
        val item = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == chat.getString(R.string.request_status_payment_record) }
        menu.performItemClick(null, item, item.toLong())

        val records = open<PaymentRecordListActivity>(nextScreen())
        val list = records.findViewById<RecyclerView>(R.id.list_payment_record)
        // Bid 5001 holds the one payment 7001, so the list has exactly one row.
        waitFor { list.childCount == 1 }
        assertTrue(texts(list.getChildAt(0)).containsAll(listOf("訂金", "$3,000", "已付款")))
        list.getChildAt(0).performClick()

        val record = open<PaymentRecordActivity>(nextScreen())
        val refund = record.findViewById<TextView>(R.id.btn_negative)
        assertEquals("申請退款", refund.text.toString())
        refund.performClick()
        assertTrue(texts(dialog().view).contains("確定要申請退款嗎？申請後款項將暫停撥款。"))
        dialog().getActionButton(WhichButton.POSITIVE).performClick()

        // Once confirmed, btn_negative turns into 取消退款, btn_positive into 確認退款資訊, and
        // payment_status_id becomes 9.
        waitFor { refund.text.toString() == "取消退款" }
        assertEquals("確認退款資訊", record.findViewById<TextView>(R.id.btn_positive).text.toString())
        assertEquals("9", payments("5001").single()["payment_status_id"].asString)
    }

    @Test
    fun theRefundsBankDetailsAreSentAndKept() {
        // The refund is applied for first, so the record screen opens with a pending refund, and
        // its positive button leads to the bank form.
        call("new/v1/third_party_payments/apply_refund/payment_id/7001", "")
        // The screen gets the payment as the server returns it: paymentData takes the first entry
        // of bid 5001's payments.
        PaymentRecordActivity.start(host, RecordCreator.Builder().setQuoteBidId("5001").setCategoryName("水電維修")
            .setPayee("安心水電工程行").setPaymentData(paymentData("5001")).build())
        val record = open<PaymentRecordActivity>(nextScreen())
        record.findViewById<View>(R.id.btn_positive).performClick()

        val refund = open<RefundInfoActivity>(nextScreen())
        refund.findViewById<View>(R.id.text_bank).performClick()
        // The bank picker is a dialog list; choosing the row whose only text is (004)臺灣銀行 writes
        // it into text_bank.
        val banks = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { banks.childCount > 0 }
        (0 until banks.childCount).map { banks.getChildAt(it) }.first { texts(it) == listOf("(004)臺灣銀行") }
            .findViewById<View>(R.id.radioButton).performClick()
        assertEquals("(004)臺灣銀行", refund.findViewById<TextView>(R.id.text_bank).text.toString())
        refund.findViewById<TextView>(R.id.edit_bank_account).text = "123456789012"
        // The file goes straight to the view model's onGetFile, with no picker screen involved;
        // next enables once it is taken in.
        refund.viewModel.onGetFile(passbook())
        waitFor { refund.findViewById<View>(R.id.btn_next).isEnabled }
        refund.findViewById<View>(R.id.btn_next).performClick()

        waitFor { refund.isFinishing }
        val kept = payments("5001").single()
        // The server keeps the bare code 004, without the brackets and name, along with the
        // account and a refund_file whose name ends with the uploaded file's name.
        assertEquals("004", kept["refund_bank_code"].asString)
        assertEquals("123456789012", kept["refund_bank_account"].asString)
        assertTrue(kept["refund_file"].asString.endsWith("passbook.png"))
    }

    @Test
    fun thePaymentRulesRefuseASmallAmountCapStoreAndAtmAndTheUnpaidPageFails() {
        SharedPreferenceManager(app).saveSafePayTutorial()
        EditPaymentActivity.start(host, PaymentCreator.Builder().setQuoteBidId("5001").setPayee("安心水電工程行").build())
        val edit = open<EditPaymentActivity>(nextScreen())
        edit.findViewById<TextView>(R.id.edit_price).text = "99"
        edit.findViewById<TextView>(R.id.edit_title).text = "訂金"
        edit.findViewById<TextView>(R.id.edit_pay_description).text = "訂金"
        edit.findViewById<View>(R.id.btn_next).performClick()
        // 99 is under the 100 minimum: a dialog names the limit and no next screen starts.
        assertTrue(texts(dialog().view).contains("付款金額不得小於100元"))
        assertNull(shadowOf(app).nextStartedActivity)

        // Total (amount + fee, at least $30) -> can the store, can the ATM take it.
        for ((amount, expected) in listOf("1000" to Triple("$30", true, true), "30000" to Triple("$840", false, true),
                "60000" to Triple("$1,680", false, false))) {
            // The fee is 2.8% of the amount with $30 as its floor: 1000 gives 28, raised to $30;
            // 30000 gives $840; 60000 gives $1,680.
            ConfirmPaymentActivity.start(host, ConfirmPaymentCreator("5001", "", "訂金", amount, "訂金"))
            val confirm = open<ConfirmPaymentActivity>(nextScreen())
            waitFor { confirm.findViewById<RecyclerView>(R.id.list_payment_methods).childCount == 4 }
            assertEquals(expected.first, confirm.findViewById<TextView>(R.id.text_charge).text.toString())
            // Totals of 1030, 30840 and 61680 put the store limit between the first two and the
            // ATM limit between the last two.
            assertEquals(expected.second, method(confirm, "超商繳費").isEnabled)
            assertEquals(expected.third, method(confirm, "ATM繳費").isEnabled)
            // Only the 1000 round is paid by ATM; the gateway is still off, so the page reports
            // failure with error code 4 and that payment is stored with payment_status_id 3.
            if (amount == "1000") {
                method(confirm, "ATM繳費").performClick()
                confirm.findViewById<View>(R.id.btn_next).performClick()
                browse(open(nextScreen()))
                assertTrue(texts(dialog().view).contains("付款失敗（錯誤代碼：4），請再試一次或改用其他付款方式。"))
                assertEquals("3", payments("5001").first { it["amount"].asString == "1000" }["payment_status_id"].asString)
            }
            confirm.finish()
        }
    }

    @Test
    fun anEmptyMessageAndMissingRefundDetailsAreRefused() {
        SharedPreferenceManager(app).saveSafePayTutorial()
        val invite = Robolectric.buildActivity(InviteProActivity::class.java).setup().get()
        // The invite message comes filled in, so next starts enabled; clearing the text disables
        // it.
        assertTrue(invite.findViewById<View>(R.id.btn_next).isEnabled)
        invite.findViewById<TextView>(R.id.edit_invite_message).text = ""
        assertFalse(invite.findViewById<View>(R.id.btn_next).isEnabled)

        // Bank and account without the passbook picture.
        RefundInfoActivity.start(host, RefundInfoCreator("7001", "004", "123456789012", ""))
        // Given only the code 004, the form shows (004)臺灣銀行, so it looks up the bank's name; next
        // stays disabled while the picture is missing.
        val refund = open<RefundInfoActivity>(nextScreen())
        assertEquals("(004)臺灣銀行", refund.findViewById<TextView>(R.id.text_bank).text.toString())
        assertFalse(refund.findViewById<View>(R.id.btn_next).isEnabled)
    }

    /** The chat with the pro of this bid, as the quote list opens it, once loaded. */
    private fun chat(requestId: String, bidId: String): ChatActivity {
        ChatActivity.start(host, ChatCreator.Builder().setQuoteRequestId(requestId).setQuoteBidId(bidId).build())
        val chat = open<ChatActivity>(nextScreen())
        // A null loadingEvent, before any load has started, does not count as loaded; only false
        // ends the wait.
        waitFor { chat.viewModel.loadingEvent.value == false }
        return chat
    }

    /** The payment page's row of this payment type. */
    private fun method(confirm: ConfirmPaymentActivity, text: String): View {
        val list = confirm.findViewById<RecyclerView>(R.id.list_payment_methods)
        waitFor { list.childCount > 0 }
        // A row matches when any of its shown texts equals the label; first throws when no row has
        // it.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    /**
     * Plays the WebView's part on the gateway page: loads the address it was given (without
     * following the redirect) and tells the page's client where the gateway sent it.
     */
    private fun browse(pay: PaymentViewActivity) {
        val web = pay.findViewById<WebView>(R.id.web_view)
        waitFor { shadowOf(web).lastLoadedUrl != null }
        val connection = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        // Redirects are turned off so the 302 and its Location can be read; the Location path is
        // joined to the local server's base address before onPageFinished, so the client sees the
        // address the gateway sent the page to.
        assertEquals(302, connection.responseCode)
        shadowOf(web).webViewClient.onPageFinished(web, "http://localhost:18080" + connection.getHeaderField("Location"))
    }

    /**
     * The cast fails when the newest dialog is an AlertDialog, such as the chat's more menu, so
     * call this only after a MaterialDialog has shown.
     */
    private fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    /** A small picture in the app's cache, as the camera or gallery hands it over. */
    private fun passbook(): File {
        // Registers png as image/png in the MimeTypeMap shadow, so the file's type can be looked
        // up from its extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        return File(app.cacheDir, "passbook.png").apply {
            // Writes an 8 by 8 PNG at quality 100; use closes the stream once the bitmap is
            // written.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** The payment card shown under [view]. */
    private fun shownCard(view: View): View? = when {
        view.id == R.id.payment_card && view.isShown -> view
        // Depth first, the first shown payment_card wins; a card that is not shown is passed over,
        // but the search still goes on inside it.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownCard(view.getChildAt(it)) }
        else -> null
    }

    /** The texts shown under [view], in layout order. */
    private fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Unlike the texts helper that matches by id, this takes every shown TextView with
            // non-empty text, buttons included.
            if (v is TextView && v.isShown && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return out
    }

    /** The bid's payments as the stand-in now holds them. */
    private fun payments(bidId: String): List<JsonObject> =
        call("new/v1/third_party_payments/payment_status/quote_bid_id/$bidId").asJsonObject["data"].asJsonArray
            .map { it.asJsonObject["payment"].asJsonObject }

    /**
     * Keeps the whole first entry of data, wrapper included, parsed as the lib's PaymentData.
     */
    private fun paymentData(bidId: String): PaymentData =
        Gson().fromJson(call("new/v1/third_party_payments/payment_status/quote_bid_id/$bidId").asJsonObject["data"]
            .asJsonArray[0], PaymentData::class.java)

    /** The conversation's messages at the stand-in. */
    private fun messages(bidId: String): List<String> =
        call("quote_conversations/quote_bid/$bidId.json").asJsonArray.map { it.asJsonObject["MessageContent"].asJsonObject["message"].asString }

    /** One call to the stand-in as Amy; a body makes it a POST. */
    private fun call(path: String, body: String? = null): JsonElement =
        JsonParser.parseString(callStandIn(path, body, if (::session.isInitialized) session else null))
}

/*
 * Runs the quote-request flow under Robolectric: each test opens the screens whose intents
 * nextScreen returns, works their views, then checks what the screens show or what server stored.
 * Some tests answer the questionnaire through the RequestManager from Koin instead of the question
 * screens, post it with sendRequest, and start from a later screen. openAny keeps each screen's
 * controller in lastOpened, so answer can recreate the date screen. host is a bare Activity that
 * the start helpers launch from. The Facebook provider and ANDROID_ID are set before each test.
 */
package com.bradelia.consumer.request

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bradelia.consumer.App
import com.bradelia.consumer.AppTest
import com.bradelia.consumer.R
import com.bradelia.consumer.common.SharedPreferenceManager
import com.bradelia.consumer.inbox.ChatActivity
import com.bradelia.consumer.main.MainActivity
import com.bradelia.consumer.main.MainViewModel
import com.bradelia.consumer.profile.ProfileActivity
import com.bradelia.consumer.profile.ProfileCreator
import com.bradelia.consumer.profile.ProfileNextButton
import com.bradelia.consumer.profile.ProStatisticsType
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.bradelia.consumer.request.questionnaire.ContactTimeActivity
import com.bradelia.consumer.request.signup.view.ContactPhoneActivity
import com.bradelia.consumer.request.signup.view.RegisterActivity
import com.bradelia.consumer.request.signup.view.RequestEmailActivity
import com.bradelia.consumer.request.signup.view.RequestVerifyPhoneActivity
import com.bradelia.consumer.request.suggestion.FinishSuggestionActivity
import com.bradelia.consumer.request.suggestion.SuggestedProActivity
import com.bradelia.consumer.requestlist.quote.myrequest.LastActiveRequestActivity
import com.facebook.internal.FacebookInitProvider
import com.sydetec.pro_app.lib.model.quote_categories.CategoryViewBySlugResponse
import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory
import com.sydetec.pro_app.lib.service.WebServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The questionnaire, identifying and sending, contact times and suggested pros,
 * contacting a pro from the profile; with the answers the question screens refuse and a
 * search_add error code.
 */
@Config(qualifiers = "w360dp-h2400dp")
class QuoteRequestTest : AppTest() {

    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()
    /**
     * Resolved from the Koin context on every access. Answers recorded through it are what the
     * later screens in these tests send.
     */
    private val requestManager: RequestManager get() = KoinContextHandler.get().get()

    /** Android creates the app's providers at start; the Facebook SDK initialises in its own. */
    @Before
    fun startFacebookSdk() {
        // Set up under this authority before each test, ahead of any screen the test opens.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.bradelia.consumer.FacebookInitProvider")
        // Gives ANDROID_ID the same known value in every run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
    }

    /**
     * The class comes from the intent's component name, so any intent nextScreen returns can be
     * opened without naming its activity. A null component throws. setup runs create, start,
     * postCreate, resume and visible, and the controller is kept for recreate.
     */
    @Suppress("UNCHECKED_CAST")
    private fun openAny(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { lastOpened = it }.get()

    /** The screen openAny opened last, to recreate it as Android does when the device turns. */
    private lateinit var lastOpened: ActivityController<Activity>

    /**
     * setText fires the EditText's text watchers, as typing would.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * performClick calls the click listener without checking isEnabled.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Waits until the screen lets its next button be used, then uses it. */
    private fun Activity.next(id: Int = R.id.btn_start) {
        // Without this wait, the click would reach a disabled button's listener, because
        // performClick ignores the enabled state.
        waitFor { findViewById<View>(id).isEnabled }
        click(id)
    }

    /** The row at this position of a list, once laid out. */
    private fun Activity.row(listId: Int, position: Int): View = findViewById<RecyclerView>(listId).row(position)

    /**
     * Waits until a holder exists for this adapter position, then returns its item view. A
     * position that never gets a holder keeps the wait going.
     */
    private fun RecyclerView.row(position: Int): View {
        waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Robolectric's last created dialog. It can be null before any dialog is made, which is why
     * the search-add wait reads it through ?. first.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog()

    /** The screen below the test's first screen, to start it from as an activity does. */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Amy signed in, her session stored as a sign-in stores it. */
    private fun signInAmy() {
        // Amy's email, password and name, in that order.
        signedInAs("amy@example.com", "amy12345", "Amy Chen")
    }

    /**
     * The questionnaire of category 12 answered through RequestManager (one plain answer a
     * field), as the question screens record their answers, for the tests that start after it.
     */
    private fun answerQuestionnaire(serviceId: String? = null, preserveKey: String? = null, radio: String = "漏水"): List<String> {
        // startRequest needs the category response, so category 12 is fetched through the web
        // service first.
        var category: CategoryViewBySlugResponse? = null
        // Success stores the response and an error is rethrown. The wait below covers a result
        // that arrives after subscribe returns.
        KoinContextHandler.get().get<WebServiceManager>().quoteCategoriesService
            .viewCategoryBySlugOrID("12").subscribe({ category = it }, { throw it })
        waitFor { category != null }
        // serviceId and preserveKey are passed as given. They are null unless a test aims the
        // request at a pro.
        requestManager.startRequest(category!!, serviceId, preserveKey, "我想了解報價細節")
        val asked = mutableListOf<String>()
        // nextPage(null) returns the first field. Each later call records one answer and returns
        // the next field, so rules that hide a question act here too. QuoteFormField.empty ends
        // the loop.
        var form = requestManager.nextPage(null).blockingGet()
        while (form != QuoteFormField.empty) {
            asked += form.type
            // Radio fields get the radio argument, so a test can give the answer a rule names.
            // Every other field gets "1".
            val answer = if (form.type == "radio") radio else "1"
            // The same string is passed as both the value and the shown answer.
            form = requestManager.nextPage(RequestManager.FormData(form.id, answer, form.labelForPro(), answer)).blockingGet()
        }
        // Field types in the order asked. With the default 漏水 this includes "textarea"; with 管線阻塞
        // it does not.
        return asked
    }

    /** Sends the answered questionnaire as the signed-in user, as ContactPhoneViewModel does. */
    private fun sendRequest() {
        var sent = false
        // The payload is whatever RequestManager builds from the answers recorded so far.
        KoinContextHandler.get().get<WebServiceManager>().quoteRequestsService.searchAdd(requestManager.sendRequest())
            .subscribe({
                // Any error code other than 0 fails the test, with the server's message as the
                // failure text.
                assertEquals(it.message, 0, it.error)
                // The new request id and bid are stored before sent is set, so the wait below ends
                // only after both are recorded.
                requestManager.requestCreated(it.quoteRequest?.id, it.quoteBid)
                sent = true
            }, { throw it })
        waitFor { sent }
    }

    /** Answers one question screen the way its type asks, and goes on. */
    private fun answer(opened: Activity, form: QuoteFormField, photo: Uri) {
        // A var because the date case swaps in the recreated activity. The final next must click
        // on that live screen, not on the destroyed one.
        var screen = opened
        // Each type has one fixed answer. Types with no case, such as statement and
        // reserve_type_b, only press next.
        when (form.type) {
            "radio", "checkbox", "travelpref", "due_date" -> screen.row(R.id.list, 0).performClick()
            "variablefeetype" -> screen.row(R.id.list, 1).performClick()
            "date", "time", "datetime" -> {
                // The date part runs for date and datetime, and the time part for time and
                // datetime, so datetime goes through both blocks.
                if (form.type != "time") {
                    screen.click(R.id.txt_date)
                    waitFor { latestDialog() is DatePickerDialog }
                    // The date question's screen turns while its picker is open: the picker comes
                    // back on the new screen, and the date picked there is shown.
                    if (form.type == "date") screen = lastOpened.recreate().get()
                    (latestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                    // This reads screen, which after recreate is the new activity, so it shows the
                    // picked date reached the recreated screen.
                    waitFor { screen.findViewById<TextView>(R.id.txt_date).text.isNotEmpty() }
                }
                if (form.type != "date") {
                    screen.click(R.id.txt_time)
                    waitFor { latestDialog() is TimePickerDialog }
                    (latestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                }
            }
            "text", "textarea", "quantity" -> screen.type(R.id.edit_text, "3")
            "file" -> {
                // The photo option is chosen before the upload button, and row 1 of the chooser
                // dialog is clicked before the photo is handed back through pickedInGallery.
                screen.click(R.id.rb_need_photo)
                screen.click(R.id.btn_upload_image)
                val choices = latestDialog().findViewById<RecyclerView>(R.id.md_recyclerview_content)
                choices.row(1).performClick()
                pickedInGallery(screen, photo)
                // One uploaded image must appear in this list before the screen can go on.
                val images = screen.findViewById<RecyclerView>(R.id.list)
                // The first compression loads the image classes, which is slow under Robolectric.
                waitFor(30_000) { images.adapter!!.itemCount == 1 }
            }
            "region" -> {
                // The first click makes btn_county visible; once it is, the same row's region_text
                // is clicked a second time.
                screen.row(R.id.list, 0).findViewById<View>(R.id.region_text).performClick()
                waitFor { screen.findViewById<View>(R.id.btn_county).visibility == View.VISIBLE }
                screen.row(R.id.list, 0).findViewById<View>(R.id.region_text).performClick()
            }
            "reserve_type_a" -> {
                // Multi-date mode: today, all day.
                val today = java.time.LocalDate.now().dayOfMonth.toString()
                // Only a visible day text equal to today's day of month matches, for example "7"
                // on the 7th. The loop waits until the calendar has drawn such a cell.
                var day: TextView? = null
                waitFor {
                    day = screen.findViewById<ViewGroup>(R.id.exOneCalendar).allViews().filterIsInstance<TextView>()
                        .firstOrNull { it.id == R.id.exOneDayText && it.visibility == View.VISIBLE && it.text == today }
                    day != null
                }
                (day!!.parent as View).performClick()
                // Clicking the day's cell opens this dialog of periods. Its first row is ticked
                // and btn_enter confirms it.
                val periods = latestDialog() as AlertDialog
                periods.findViewById<RecyclerView>(R.id.list_check)!!.row(0).performClick()
                periods.findViewById<View>(R.id.btn_enter)!!.performClick()
            }
        }
        // Every type ends here, once the button is enabled.
        screen.next()
    }

    /** This view and every view inside it. */
    private fun View.allViews(): List<View> =
        if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

    /**
     * Each intent's FORM_DATA extra names the field, answer handles it, and the loop stops at
     * RequestEmailActivity. The collected types show all sixteen question types were shown and
     * passed.
     */
    @Test
    fun fromProSearch_everyQuestionTypeIsAnsweredAndPassed_toTheEmailStep() {
        // The Uri handed back when the file question picks from the gallery.
        val photo = galleryWithPhoto()
        // Started from host, so the next intent nextScreen returns is pro search.
        ProSearchActivity.start(host, SimpleCategory(id = "12", name = "水電維修", display_name = "水電維修", quote_service_count = "2"))
        val proSearch = openAny(nextScreen())
        proSearch.click(R.id.btn_start_request)
        val start = open<StartRequestActivity>(nextScreen())
        start.type(R.id.edit_description, "浴室漏水")
        // The button becomes visible only once a description is typed; next then also waits for it
        // to be enabled.
        waitFor { start.findViewById<View>(R.id.btn_start).visibility == View.VISIBLE }
        start.next()

        val types = mutableListOf<String>()
        var intent = nextScreen()
        // A question intent without a component would throw here.
        while (intent.component!!.className != RequestEmailActivity::class.java.name) {
            val form = intent.getParcelableExtra<QuoteFormField>("FORM_DATA")!!
            types += form.type
            answer(openAny(intent), form, photo)
            intent = nextScreen()
        }

        assertEquals(listOf("radio", "checkbox", "variablefeetype", "date", "time", "datetime", "text", "textarea",
            "quantity", "file", "travelpref", "region", "statement", "due_date", "reserve_type_a", "reserve_type_b"), types)
        // One Form entry per answered field, so the sixteen fields give 16 entries.
        val form = requestManager.sendRequest().Form
        assertEquals(16, form.size)
        // The entry under 1210 must hold an uploaded-file path; the value itself is the failure
        // message.
        assertTrue(form.getValue("1210"), form.getValue("1210").contains("/files/uploaded/"))
    }

    @Test
    fun emptyAndOutOfRangeAnswers_areRefusedWithTheirMessage() {
        ProSearchActivity.start(host, SimpleCategory(id = "12", name = "水電維修", display_name = "水電維修", quote_service_count = "2"))
        openAny(nextScreen()).click(R.id.btn_start_request)
        val start = open<StartRequestActivity>(nextScreen())
        // Disabled while the description is empty.
        assertFalse(start.findViewById<View>(R.id.btn_start).isEnabled)
        start.type(R.id.edit_description, "浴室漏水")
        start.next()

        // A radio question with nothing chosen cannot go on.
        val radio = openAny(nextScreen())
        assertFalse(radio.findViewById<View>(R.id.btn_start).isEnabled)
        radio.row(R.id.list, 0).performClick()
        radio.next()

        // A checkbox question: nothing ticked, or "其他" ticked without its text, cannot go on.
        val checkbox = openAny(nextScreen())
        assertFalse(checkbox.findViewById<View>(R.id.btn_start).isEnabled)
        // The last row is the 其他 option, at index itemCount - 1.
        val other = checkbox.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount - 1
        checkbox.row(R.id.list, other).performClick()
        // Ticking 其他 shows that row's text box and keeps the button disabled until text is typed
        // there.
        waitFor { !checkbox.findViewById<View>(R.id.btn_start).isEnabled && checkbox.row(R.id.list, other).findViewById<View>(R.id.edit_text).visibility == View.VISIBLE }
        checkbox.row(R.id.list, other).findViewById<EditText>(R.id.edit_text).setText("熱水器")
        checkbox.next()

        // The fee typed for a variable-fee question must lie within the field's 1 to 200.
        val fee = openAny(nextScreen())
        fee.row(R.id.list, 0).performClick()
        // The row is looked up again after the click, so its EditText comes from the current item
        // view.
        val feeRow = fee.row(R.id.list, 0)
        feeRow.findViewById<EditText>(R.id.variable_edit_text).setText("500")
        // 500 is above the field's 200, so this message shows and the button stays disabled. 50
        // clears it.
        waitFor { fee.findViewById<TextView>(R.id.txt_error).text.toString() == "請輸入介於 1 ~ 200 之間的數字" }
        assertFalse(fee.findViewById<View>(R.id.btn_start).isEnabled)
        feeRow.findViewById<EditText>(R.id.variable_edit_text).setText("50")
        waitFor { fee.findViewById<TextView>(R.id.txt_error).text.isEmpty() }
        fee.next()
        // The accepted fee is recorded under field 1203.
        assertEquals("50", requestManager.sendRequest().Form["1203"])
    }

    @Test
    fun aRuleHidesItsQuestion_whenTheAnswerItNamesIsGiven() {
        // The notes question is asked unless the problem is 管線阻塞.
        assertTrue("textarea" in answerQuestionnaire())
        // A 管線阻塞 answer removes the notes question from the fields asked.
        assertFalse("textarea" in answerQuestionnaire(radio = "管線阻塞"))
    }

    @Test
    fun aNewUserGivesEmailPhoneAndCode_andTheRequestIsStoredWithANewAccount() {
        // Starts after the questionnaire. startFormActivity with QuoteFormField.empty goes past
        // the last question, which for a user not signed in opens the email screen.
        answerQuestionnaire()
        requestManager.startFormActivity(QuoteFormField.empty, host)
        val email = open<RequestEmailActivity>(nextScreen())
        email.type(R.id.edit_email, "kevin@example.com")
        email.next()

        val register = open<RegisterActivity>(nextScreen())
        register.type(R.id.edit_name, "Kevin Tsai")
        register.type(R.id.edit_phone, "0933222111")
        register.next()

        val verify = open<RequestVerifyPhoneActivity>(nextScreen())
        // The code server issued for this number. The !! fails the test if none was sent.
        verify.type(R.id.edit_phone_otp, server.issuedCode("0933222111")!!)
        verify.next()
        open<FinishRequestActivity>(nextScreen())

        val user = server.findUserByEmail("kevin@example.com")
        assertNotNull(user)
        assertTrue(user!!.phoneConfirmed)
        // The new account's id is the one the app stored, so the app is signed in as this user.
        assertEquals(user.id, SharedPreferenceManager(app).getUserId())
        val stored = server.quoteRequestsOf("kevin@example.com").single()
        assertEquals(16, (stored["form"] as Map<*, *>).size)
        // No contact-time screen runs in this flow; this is the value stored.
        assertEquals("morning,afternoon,night", stored["phone_available_time"])
    }

    @Test
    fun aSearchAddErrorCode_isShownToASignedInUser() {
        signInAmy()
        answerQuestionnaire()
        val before = server.quoteRequestsOf("amy@example.com").size
        // Three requests go straight through searchAdd first, so the fourth one, sent through the
        // screens, is the one refused.
        repeat(3) { sendRequest() }
        requestManager.startFormActivity(QuoteFormField.empty, host)
        val email = open<RequestEmailActivity>(nextScreen())
        // A signed-in user's email is filled in from the session.
        waitFor { email.findViewById<EditText>(R.id.edit_email).text.toString() == "amy@example.com" }
        email.next()
        val contactPhone = open<ContactPhoneActivity>(nextScreen())
        contactPhone.next()

        // Waits for a dialog that is showing and carries the message for this error code.
        waitFor {
            latestDialog()?.isShowing == true && latestDialog().findViewById<TextView>(R.id.md_text_message)?.text?.toString() ==
                "一日內發出同一需求已達上限，若有大量需求請直接向客服聯繫"
        }
        // Only the three direct sends were stored; the refused one added nothing.
        assertEquals(before + 3, server.quoteRequestsOf("amy@example.com").size)
    }

    @Test
    fun contactTimesAreSaved_andTheChosenSuggestedProIsAsked() {
        signInAmy()
        // Aims the request at pro 101, with INVITE_TO_RATE as the key.
        answerQuestionnaire(serviceId = "101", preserveKey = "INVITE_TO_RATE")
        sendRequest()
        FinishRequestActivity.start(host)
        val finish = open<FinishRequestActivity>(nextScreen())
        finish.click(R.id.btn_contact_time)

        val times = open<ContactTimeActivity>(nextScreen())
        // Row 3 brings up the hint panel and row 0 hides it again. The stored phone_available_time
        // checked below is only morning.
        times.row(R.id.list, 3).performClick()
        waitFor { times.findViewById<View>(R.id.panel_contact_time_hint).visibility == View.VISIBLE }
        times.row(R.id.list, 0).performClick()
        waitFor { times.findViewById<View>(R.id.panel_contact_time_hint).visibility == View.GONE }
        times.next()

        val suggested = open<SuggestedProActivity>(nextScreen())
        // Disabled until a suggested pro is chosen.
        assertFalse(suggested.findViewById<View>(R.id.btn_start).isEnabled)
        suggested.row(R.id.list_suggest_pro, 0).performClick()
        suggested.next()
        val sent = nextScreen()
        val done = open<FinishSuggestionActivity>(sent)
        done.click(R.id.btn_finish)
        // The FinishSuggestionActivity result is handed back to the suggested-pro screen by hand,
        // because Robolectric does not pass results between activities. A MainActivity intent
        // follows.
        shadowOf(suggested).receiveResult(sent, Activity.RESULT_OK, null)
        val main = nextScreen()
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        val stored = server.quoteRequestsOf("amy@example.com").first()
        assertEquals("morning", stored["phone_available_time"])
        // Bids are maps keyed by pro id. Pro 101, named at request time, carries one ask with
        // reason INVITE_TO_RATE; pro 103, the first suggested row, has want_contact true.
        val bids = (stored["bids"] as List<*>).map { it as Map<*, *> }
        assertEquals("INVITE_TO_RATE", ((bids.single { it["pro"] == "101" }["asks"] as List<*>).single() as Map<*, *>)["reason"])
        assertEquals(true, bids.single { it["pro"] == "103" }["want_contact"])
    }

    @Test
    fun fromAProsProfile_aSignedInUserSendsAMessageOnTheirRecentRequest() {
        signInAmy()
        // Amy looks at her inbox first, so the tab holds a list from before her request.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Switching to TAB_INBOX through the view model and waiting for message_list to fill loads
        // the inbox before the request exists.
        main.get().viewModel.selectTabEvent.value = MainViewModel.TAB_INBOX
        waitFor { (main.get().findViewById<RecyclerView>(R.id.message_list)?.adapter?.itemCount ?: 0) > 0 }
        // Meanwhile the unread count reloads it again; with no push or redirect nothing opens.
        assertNoScreenStartsWithin(1_000)
        answerQuestionnaire()
        sendRequest()
        requestManager.finishRequest()
        // The profile as pro search opens it.
        ProfileActivity.start(main.get(), ProfileCreator.Builder().setServiceId("101").setCategoryId("12").setCategoryName("水電維修")
            .setServiceStatisticsType(ProStatisticsType.HIRED_AND_REVIEW).setAction(ProfileNextButton.PRICE)
            .setSlug("plumbing").setFromProSearch(true).build())
        val profile = open<ProfileActivity>(nextScreen())
        // Paused and stopped while the profile covers it, so the later restart and newIntent
        // follow a stopped activity's order.
        main.pause().stop()
        // Waits until the button exists in the profile's layout.
        waitFor { profile.findViewById<View>(R.id.btn_send_message) != null }
        profile.click(R.id.btn_send_message)

        val lastActive = open<LastActiveRequestActivity>(nextScreen())
        lastActive.click(R.id.btn_send_request)
        // Kept so the message screen's result can be handed back for this exact intent.
        val write = nextScreen()
        val message = open<SendMessageActivity>(write)
        // Disabled until a message is typed.
        assertFalse(message.findViewById<View>(R.id.btn_start).isEnabled)
        message.type(R.id.edit_description, "請問週末可以來嗎？")
        message.next()
        // The message screen's own result intent is delivered to lastActive by hand.
        shadowOf(lastActive).receiveResult(write, Activity.RESULT_OK, shadowOf(message).resultIntent)
        // The main screen comes back, as Android hands it the redirect once started, and opens
        // the inbox, where the asked pro's conversation is, and its chat once.
        val back = nextScreen()
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // restart, then newIntent with the redirect, then resume. This opens ChatActivity once,
        // and the two-second check below shows nothing else opens.
        main.restart().newIntent(back).resume()
        assertEquals(ChatActivity::class.java.name, nextScreen().component!!.className)
        assertNoScreenStartsWithin(2_000)

        val stored = server.quoteRequestsOf("amy@example.com").first()
        val asks = (stored["bids"] as List<*>).map { it as Map<*, *> }.single { it["pro"] == "101" }["asks"] as List<*>
        // The typed message is stored as the only ask on pro 101's bid.
        assertEquals("請問週末可以來嗎？", (asks.single() as Map<*, *>)["preserve_note"])
    }
}

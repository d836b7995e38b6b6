/*
 * Walks the request-status screens end to end and checks both what each screen refuses and what
 * the server holds afterwards. Each test enters through a quote list's menu (quoteList then menu),
 * or starts a screen directly with a creator built from the request as model reads it back. Each
 * following screen is then taken with open(nextScreen()). Server state is checked through request
 * and bid, which re-read the request on every call, and through server.reports() for close
 * reasons. The rating test counts emissions on the RequestUpdateManager taken from Koin to know
 * when each rating screen has loaded.
 */
package com.bradelia.consumer.requestlist.quote.status

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.requestlist.RequestsAppTest
import com.bradelia.consumer.requestlist.quote.QuoteListActivity
import com.bradelia.consumer.requestlist.quote.datamodel.HireCreator
import com.bradelia.consumer.requestlist.quote.datamodel.HireProStatus
import com.bradelia.consumer.requestlist.quote.datamodel.RatingCreator
import com.bradelia.consumer.requestlist.quote.datamodel.RatingProStatus
import com.bradelia.consumer.requestlist.quote.datamodel.UpdateStatusFrom
import com.bradelia.consumer.requestlist.quote.hire.HireActivity
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponseQuoteRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.willy.ratingbar.BaseRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger

/**
 * Mark a pro hired, rate and review the pro, close a request; with what each screen
 * refuses: no pro chosen, zero stars, a fourth tag, no reason, an empty "other" reason, hiring a
 * pro never contacted.
 */
class RequestStatusTest : RequestsAppTest() {

    /**
     * The id is looked up under the receiver, so it works on decorView for a screen's buttons and
     * on a list row for that row's own radio.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** The request as the lib reads it from the stand-in. */
    private fun model(id: String): MyRequestsResponseQuoteRequest =
        Gson().fromJson(request(id), MyRequestsResponseQuoteRequest::class.java)

    /**
     * Reads the request again and picks one entry of its QuoteBid array by id; first throws when
     * no bid has that id, so a wrong id fails the test instead of passing.
     */
    private fun bid(requestId: String, bidId: String) =
        request(requestId)["QuoteBid"].asJsonArray.map { it.asJsonObject }.first { it["id"].asString == bidId }

    @Test
    fun markingAProHiredRecordsItAndGoesOnToRating() {
        // The status update screen comes from the quote list's menu; choosing rb_finish there
        // leads on to the hire candidate list.
        quoteList("居家清潔").menu("更新需求狀態")
        val update = open<RequestUpdateActivity>(nextScreen())
        update.window.decorView.click(R.id.rb_finish)
        update.window.decorView.click(R.id.btn_next)

        val candidates = open<RequestHireCandidatesActivity>(nextScreen())
        val list = candidates.findViewById<RecyclerView>(R.id.list_pro_candidates)
        // Two candidates are expected for request 1002; texts reads their names straight from the
        // rb_pro radio labels, top down.
        waitFor { list.childCount == 2 }
        assertEquals(listOf("好室居家清潔", "亮晶晶清潔團隊"), texts(list, R.id.rb_pro))
        val next = candidates.findViewById<View>(R.id.btn_next)
        // Next stays disabled until a candidate is picked; the first row is 好室居家清潔, which is why
        // the rating screen below shows that name.
        assertFalse(next.isEnabled)
        list.getChildAt(0).click(R.id.rb_pro)
        assertTrue(next.isEnabled)
        next.performClick()

        val rating = open<RequestRatingActivity>(nextScreen())
        waitFor { rating.findViewById<TextView>(R.id.text_pro_name).text.toString() == "好室居家清潔" }
        // Once the rating screen shows the hired pro, bid 5005's hired_on is a JSON primitive, no
        // longer null, and the request's hired_count is 1.
        assertTrue(bid("1002", "5005")["hired_on"].isJsonPrimitive)
        assertEquals("1", request("1002")["QuoteRequest"].asJsonObject["hired_count"].asString)
    }

    @Test
    fun starsFeelingsFeedbackAndCostAreStored() {
        val main = requestsTab().first
        // The request is read back as the lib's model, so each rating screen gets the same
        // QuoteRequest and QuoteBid objects the app would pass.
        val plumbing = model("1001")
        fun rate(bid: QuoteBid) = RequestRatingActivity.start(main, RatingCreator.Builder()
            .setQuoteRequest(plumbing.QuoteRequest)
            .setQuoteBid(bid)
            .setFrom(UpdateStatusFrom.QUOTE_LIST)
            .setRatingStatus(RatingProStatus.ALLOW_TO_RATING)
            .build())
        // Each rating screen fetches the pro's record and the feeling tags; waiting for both keeps
        // a late answer from resetting the stars or adding the tags twice.
        val manager = KoinContextHandler.get().get<RequestUpdateManager>()
        // Each rating screen adds two to the count, one per stream: 2 after the first screen, 4
        // after the second.
        val fetched = AtomicInteger()
        manager.quoteBidRecord.subscribe { fetched.incrementAndGet() }
        manager.feelingTags.subscribe { fetched.incrementAndGet() }
        // A pro whose service is gone has no name; the next pro rated still shows its own.
        rate(plumbing.QuoteBid.first { it.id != "5001" }.apply { QuoteService = null })
        // The QuoteService set to null lives only on the bid object read above; the server's copy
        // keeps its service.
        val nameless = open<RequestRatingActivity>(nextScreen())
        waitFor { fetched.get() == 2 }
        nameless.finish()
        rate(plumbing.QuoteBid.first { it.id == "5001" })
        val rating = open<RequestRatingActivity>(nextScreen())
        // Checking the name only after both of the second screen's answers have landed shows the
        // name comes from its own bid, not from the nameless one.
        waitFor { fetched.get() == 4 && rating.findViewById<TextView>(R.id.text_pro_name).text.toString() == "安心水電工程行" }
        val next = rating.findViewById<View>(R.id.btn_next)
        // Next is disabled at zero stars; setting five stars both enables it and sets the label to
        // 非常滿意.
        assertFalse(next.isEnabled)
        rating.findViewById<BaseRatingBar>(R.id.rating_bar).rating = 5f
        assertEquals("非常滿意", rating.findViewById<TextView>(R.id.text_rating_label).text.toString())
        next.performClick()

        val feeling = open<RequestFeelingActivity>(nextScreen())
        val chips = feeling.findViewById<FlexboxLayout>(R.id.flex_feeling_container)
        // Five tags are offered; the loop below clicks four of them.
        waitFor { chips.childCount == 5 }
        (0 until 4).forEach { chips.getChildAt(it).performClick() }
        // After four clicks the counter reads 3/3, so the fourth pick is refused.
        assertEquals("3/3", feeling.findViewById<TextView>(R.id.text_feeling_count).text.toString())
        feeling.window.decorView.click(R.id.btn_next)

        val feedback = open<RequestFeedbackActivity>(nextScreen())
        feedback.findViewById<EditText>(R.id.edit_feedback).setText("修得很快又乾淨")
        feedback.window.decorView.click(R.id.btn_next)

        val budget = open<SurveyBudgetActivity>(nextScreen())
        // The pause comes before typing, so whatever the budget screen loads lands before 2500 is
        // entered.
        settle()
        budget.findViewById<EditText>(R.id.edit_budget).setText("2500")
        budget.window.decorView.click(R.id.btn_next)

        val comment = open<SurveyCommentActivity>(nextScreen())
        comment.findViewById<EditText>(R.id.edit_comment).setText("下次還會找他")
        comment.window.decorView.click(R.id.btn_next)

        // Back to the quote list under these screens, or, when there is none, a new one for the
        // request.
        val back = nextScreen()
        // Only the two flags are masked out and compared, so any other flag on the intent does not
        // matter; together they bring back a quote list already under these screens instead of
        // stacking another.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
            back.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        val list = open<QuoteListActivity>(back)
        waitFor { list.findViewById<TextView>(R.id.toolbar_title).text.toString() == "水電維修" }
        // The stored feedback for bid 5001 holds the star count in is_satisfied, the typed text,
        // and the three tags the counter let through.
        val review = call("quote_bids/quote_feedback/5001.json")["quote_feedbacks"].asJsonArray[0].asJsonObject["QuoteFeedback"].asJsonObject
        assertEquals("5", review["is_satisfied"].asString)
        assertEquals("修得很快又乾淨", review["feedback"].asString)
        assertEquals(listOf("非常專業", "準時", "價格實在"), review["tag"].asJsonArray.map { it.asString })
        val survey = call("new/v1/consumer_surveys/view/quote_bid_id/5001")["QuoteConsumerSurvey"].asJsonObject
        // The unit 總價 is stored although the test never set a unit on the budget screen.
        assertEquals(listOf("2500", "總價", "下次還會找他"), listOf("total_pay", "unit", "comment").map { survey[it].asString })
    }

    @Test
    fun closingWithAReasonClosesTheRequest() {
        quoteList("居家清潔").menu("關閉需求")
        val cancel = open<RequestCancelActivity>(nextScreen())
        val start = cancel.findViewById<View>(R.id.btn_start)
        // Start stays disabled until a reason is chosen; rb_reason_price alone is enough.
        assertFalse(start.isEnabled)
        cancel.window.decorView.click(R.id.rb_reason_price)
        assertTrue(start.isEnabled)
        start.performClick()

        waitFor { cancel.isFinishing }
        assertEquals("需求已關閉", ShadowToast.getTextOfLatestToast())
        // After the screen finishes, is_closed is 1 and one dismiss line is recorded, with null in
        // the bid's place and the price reason's text.
        assertEquals("1", request("1002")["QuoteRequest"].asJsonObject["is_closed"].asString)
        assertEquals(listOf("request_dismiss 1002 null: 報價超出預算"), server.reports())
    }

    @Test
    fun anOtherReasonNeedsText_andAProNeverContactedCannotBeHired() {
        val cleaning = quoteList("居家清潔")
        cleaning.menu("關閉需求")
        val cancel = open<RequestCancelActivity>(nextScreen())
        cancel.window.decorView.click(R.id.rb_reason_others)
        // The other reason does not close the request yet: start leads to CancelReasonActivity,
        // whose own start stays disabled until text is typed.
        cancel.window.decorView.click(R.id.btn_start)
        val other = open<CancelReasonActivity>(nextScreen())
        val start = other.findViewById<View>(R.id.btn_start)
        assertFalse(start.isEnabled)
        other.findViewById<EditText>(R.id.edit_reason).setText("家人已經自己修好了")
        assertTrue(start.isEnabled)
        start.performClick()
        waitFor { other.isFinishing }
        // The typed text takes the place of a fixed reason in the report line.
        assertEquals(listOf("request_dismiss 1002 null: 家人已經自己修好了"), server.reports())

        // From the chat, a pro who never answered (a recommendation) cannot be marked hired.
        val request = model("1002")
        // The hire screen is started from the open quote list with bid 5007, a recommended pro,
        // and a status that allows hiring.
        HireActivity.startForResult(cleaning, HireCreator.Builder()
            .setQuoteRequest(request.QuoteRequest)
            .setQuoteBid(request.QuoteBid.first { it.id == "5007" })
            .setHireStatus(HireProStatus.ALLOW_TO_HIRE)
            .build())
        val hire = open<HireActivity>(nextScreen())
        val next = hire.findViewById<View>(R.id.btn_next)
        assertFalse(next.isEnabled)
        hire.findViewById<FlexboxLayout>(R.id.flex_hire_container).getChildAt(0).performClick()
        next.performClick()
        // Pressing next is refused with the toast 請先聯繫專家: the screen stays open and bid 5007's
        // hired_on is still JSON null.
        waitFor { ShadowToast.getTextOfLatestToast() == "請先聯繫專家" }
        assertFalse(hire.isFinishing)
        assertTrue(bid("1002", "5007")["hired_on"].isJsonNull)
    }

    /** Runs the main looper for a while, so answers still on the way land. */
    private fun settle() {
        // The condition depends only on the clock, so the wait ends about 1,000 ms after the call,
        // whatever the screens show.
        val end = System.currentTimeMillis() + 1_000
        waitFor { System.currentTimeMillis() > end }
    }
}

/*
 * Drives the two-screen report flow for one bid and checks what reaches the server. Next stays
 * disabled until an option is picked, and send stays disabled until a reason is typed. Sending
 * returns to the chat and records one report line built from the request id, the bid id, the
 * option and the text.
 */
package com.bradelia.consumer.requestlist.quote.report

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.inbox.ChatActivity
import com.bradelia.consumer.requestlist.RequestsAppTest
import com.bradelia.consumer.requestlist.quote.datamodel.ReportCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A report on a pro, with an option and a text, is recorded; an empty text is refused. */
class ReportTest : RequestsAppTest() {

    @Test
    fun aReportWithAnOptionAndTextIsRecorded() {
        // The chat of Amy's 居家清潔 request with 亮晶晶清潔團隊 opens the report for that bid.
        ReportActivity.start(requestsTab().first, ReportCreator("1002", "5006"))
        val report = open<ReportActivity>(nextScreen())
        val options = report.findViewById<RecyclerView>(R.id.list_report_option)
        // Six option rows must be laid out first, or the search by label below could miss 疑似詐騙.
        waitFor { options.childCount == 6 }
        val next = report.findViewById<View>(R.id.btn_next)
        assertFalse(next.isEnabled)
        (0 until options.childCount).map { options.getChildAt(it).findViewById<RadioButton>(R.id.radio_option) }
            .first { it.text.toString() == "疑似詐騙" }.performClick()
        assertTrue(next.isEnabled)
        next.performClick()

        val reason = open<ReportReasonActivity>(nextScreen())
        val send = reason.findViewById<View>(R.id.btn_next)
        // The reason screen's btn_next starts disabled, so an empty text cannot be sent.
        assertFalse(send.isEnabled)
        reason.findViewById<EditText>(R.id.edit_report_reason).setText("對方要求先匯款到私人帳戶")
        assertTrue(send.isEnabled)
        send.performClick()

        assertEquals(ChatActivity::class.java.name, nextScreen().component!!.className)
        // Exactly one line is expected, so a report sent twice would fail here.
        assertEquals(listOf("consumer_report_issue 1002 5006: 疑似詐騙: 對方要求先匯款到私人帳戶"), server.reports())
    }
}

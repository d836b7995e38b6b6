/*
 * Shows the last step of the survey, a free-text comment, and sends it through the view model. The
 * next click shows the inherited waiting dialog and calls makeSurveyComment. The screen then waits
 * on two events: responseMessageEvent closes the dialog and shows any error as a toast, and
 * toFinishPageEvent leaves through backToFromPage. Keyboard handling is the same as on the budget
 * screen.
 */
package com.bradelia.consumer.requestlist.quote.status

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import com.bradelia.consumer.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class SurveyCommentActivity : AbstractRequestStatusActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SurveyCommentActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_comment)

        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.request_status_survey_title)

        // This activity never requests the record itself. The field is filled only when
        // surveyRecordEvent delivers a record.
        viewModel.surveyRecordEvent.observe(this, Observer { survey ->
            findViewById<AppCompatEditText>(R.id.edit_comment).setText(survey.comment)
        })

        viewModel.toFinishPageEvent.observe(this, Observer { isFinish ->
            if (isFinish) {
                // Leaves only on true; a false value keeps the user here.
                backToFromPage()
            }
        })

        viewModel.responseMessageEvent.observe(this, Observer { errorMsg ->
            waitingDialog.dismiss()
            if (errorMsg.isNotEmpty()) {
                Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show()
            }
        })

        setKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()

        subscriptions.add(findViewById<AppCompatButton>(R.id.btn_next).clicks()
                .subscribe {
                    // The dialog shown here stays up until responseMessageEvent fires.
                    waitingDialog.show()
                    viewModel.makeSurveyComment(findViewById<AppCompatEditText>(R.id.edit_comment).text.toString())
                })


        // Same label rule as the budget screen: an empty comment reads as skip, and the empty
        // string is still sent on click.
        subscriptions.add(findViewById<AppCompatEditText>(R.id.edit_comment).textChanges().subscribe { text ->
            findViewById<AppCompatButton>(R.id.btn_next).text = if (text.isEmpty()) getString(R.string.btn_action_skip) else getString(R.string.btn_action_confirm)
        })

        subscriptions.add(
                findViewById<ImageButton>(R.id.btn_back).clicks().subscribe { finish() }
        )
    }

    fun setKeyboardListener(activity: Activity) {

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        KeyboardVisibilityEvent.setEventListener(activity, KeyboardVisibilityEventListener {
            // Layouts without cl_done ignore keyboard changes. When the keyboard shows, the done
            // bar replaces the next button, and they swap back when it hides.
            if (findViewById<View>(R.id.cl_done) == null) {
                return@KeyboardVisibilityEventListener
            }
            if (it) {
                findViewById<View>(R.id.cl_done).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.btn_next).visibility = View.GONE
            } else {
                findViewById<View>(R.id.cl_done).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btn_next).visibility = View.VISIBLE
            }
        })

        // The done button is optional in the layout and closes the keyboard when it is present.
        if (findViewById<TextView>(R.id.btn_finish_input) != null) {
            findViewById<TextView>(R.id.btn_finish_input).setOnClickListener { view ->
                closeKeyBoard(view)
            }
        }
    }
}

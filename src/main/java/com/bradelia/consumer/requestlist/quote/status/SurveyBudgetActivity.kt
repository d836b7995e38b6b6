/*
 * Collects the budget step of a request survey: an amount typed into a text field and a unit
 * picked from a spinner, pre-filled from an earlier survey record. onCreate sets up the view-model
 * observers and asks for that record, then onStart wires the clicks and text changes into the
 * inherited subscriptions. Pressing next hands both values to makeSurveyBudget and opens
 * SurveyCommentActivity. A keyboard listener swaps the next button for the done bar while the soft
 * keyboard is showing.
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
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import com.bradelia.consumer.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class SurveyBudgetActivity : AbstractRequestStatusActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SurveyBudgetActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_budget)

        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.request_status_survey_title)

        // The category name reaches the heading only through this event; it is formatted into the
        // request_status_survey_budget string.
        viewModel.requestCategoryNameEvent.observe(this, Observer { categoryName ->
            findViewById<TextView>(R.id.text_budget_title).text = String.format(getString(R.string.request_status_survey_budget), categoryName)
        })

        viewModel.surveyRecordEvent.observe(this, Observer { survey ->
            val payPrice = survey.total_pay ?: "0"
            val unitList = resources.getStringArray(R.array.survey_budget_picker)
            // indexOf gives -1 when the saved unit is absent from survey_budget_picker, and the
            // check below then leaves the spinner on its default item.
            val unitPosition = unitList.indexOf(survey.unit)
            findViewById<AppCompatEditText>(R.id.edit_budget).setText(if (payPrice == "0") "" else payPrice)
            if (unitPosition >= 0) {
                findViewById<AppCompatSpinner>(R.id.spinner_unit).setSelection(unitPosition)
            }
        })

        // The record is looked up by the current quote bid. The !! throws NullPointerException if
        // quoteBid holds no value when this screen is created.
        viewModel.getSurveyRecord(viewModel.requestUpdateManager.quoteBid.value!!)
        setKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()

        subscriptions.add(findViewById<AppCompatButton>(R.id.btn_next).clicks()
                .subscribe {
                    // The budget is passed on as raw strings, and an empty amount is sent too. The
                    // next screen opens at once without waiting for any result from the view
                    // model.
                    viewModel.makeSurveyBudget(
                            findViewById<AppCompatEditText>(R.id.edit_budget).text.toString(),
                            findViewById<AppCompatSpinner>(R.id.spinner_unit).selectedItem.toString()
                    )
                    SurveyCommentActivity.start(this)
                })


        // RxBinding's textChanges emits the current text on subscribe, so the label is right from
        // the start: empty field shows skip, any text shows confirm.
        subscriptions.add(findViewById<AppCompatEditText>(R.id.edit_budget).textChanges().subscribe { text ->
            findViewById<AppCompatButton>(R.id.btn_next).text = if (text.isEmpty()) getString(R.string.btn_action_skip) else getString(R.string.btn_action_confirm)
        })

        subscriptions.add(
                findViewById<ImageButton>(R.id.btn_back).clicks().subscribe { backToFromPage() }
        )
    }

    fun setKeyboardListener(activity: Activity) {

        // Resize mode shrinks the window while the keyboard is open, which keeps the done bar at
        // the bottom in view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        KeyboardVisibilityEvent.setEventListener(activity, KeyboardVisibilityEventListener {
            // Skips layouts that have no cl_done view, so the lookups below do not dereference
            // null.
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

        // Only wired when the layout has a btn_finish_input view; a tap closes the keyboard
        // through the inherited closeKeyBoard.
        if (findViewById<TextView>(R.id.btn_finish_input) != null) {
            findViewById<TextView>(R.id.btn_finish_input).setOnClickListener { view ->
                closeKeyBoard(view)
            }
        }
    }
}

/*
 * Shows the due-date question as a radio list. start packs the form, the expired-days string and
 * the completion rate into the intent. onCreate hands the expired-days value to the view model,
 * then builds the list from the view model's date array. The form's info text is applied on every
 * start.
 */
package com.bradelia.consumer.request.questionnaire.radio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.request.questionnaire.AbstractRequestActivity
import com.bradelia.consumer.request.questionnaire.AbstractRequestViewModel
import com.sydetec.pro_app.lib.model.quote_categories.QuoteFormField
import kotlinx.android.synthetic.main.activity_questionnaire_radio.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class DueDateActivity : AbstractRequestActivity() {

    companion object {
        /**
         * Intent key used both when writing the extra in start and when reading it back.
         */
        var EXPIRED_DAYS = "expired_days"
            private set
        fun start(context: Context, form: QuoteFormField, rateOfCompletion: Int, expiredDays: String) {
            context.startActivity(
                Intent(context, DueDateActivity::class.java).apply {
                    // The cast selects the Parcelable overload of putExtra.
                    putExtra("FORM_DATA", form as Parcelable)
                    putExtra(EXPIRED_DAYS, expiredDays)
                    putExtra("rate_of_completion", rateOfCompletion)
                })
        }
    }

    override fun getRequestViewModel(): AbstractRequestViewModel = viewModel
    private val viewModel by viewModel<DueDateViewModel>()

    /**
     * A missing extra becomes an empty string rather than null.
     */
    val expiredDays by lazy { intent.getStringExtra(EXPIRED_DAYS) ?: "" }
    /**
     * Lazy, so the adapter and its date array are created on first access in onCreate, after
     * expiredDays has been assigned.
     */
    private val adapter by lazy { DueDateAdapter(viewModel.dueDateArray(), viewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the adapter is first touched below, so dueDateArray() runs with this
        // value set.
        viewModel.expiredDays = expiredDays

        setContentView(R.layout.activity_questionnaire_radio)

        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = adapter

        questionnaire_title.text = formData.display_text

    }

    override fun onStart() {
        super.onStart()
        // Null or empty info hides the text view; otherwise the form's info is shown.
        if (formData.info.isNullOrEmpty()) {
            txt_info.visibility = View.GONE
        } else {
            txt_info.text = formData.info
        }

    }
}

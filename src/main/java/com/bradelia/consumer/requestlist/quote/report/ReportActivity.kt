/*
 * Shows a list of report reasons for a quote and moves on to the reason screen. start packs a
 * ReportCreator into the intent. onCreate passes it to ReportViewModel, attaches the option
 * adapter and lets nextStepEvent switch the Next button. onStart binds the button clicks. The
 * adapter shares the same view model, so picking an option updates the view model, which then
 * controls the button.
 */
package com.bradelia.consumer.requestlist.quote.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.requestlist.quote.datamodel.ReportCreator
import com.jakewharton.rxbinding3.view.clicks
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_report.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ReportActivity : BaseActivity() {

    /**
     * Creation is not synchronized, so the view model must only be read from the main thread, as
     * the lifecycle callbacks here do.
     */
    private val viewModel: ReportViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ReportViewModel>()
    }

    private var adapter: ReportOptionAdapter? = null

    companion object {
        /**
         * Intent extra key. onCreate reads it back with the same constant.
         */
        const val BUNDLE_REPORT = "report"

        fun start(context: Context, report: ReportCreator) {
            val intent = Intent(context, ReportActivity::class.java)
                .putExtra(BUNDLE_REPORT, report)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)

        toolbar_title.text = getString(R.string.request_report_title)
        // Next starts disabled and only turns on once nextStepEvent emits true.
        btn_next.isEnabled = false

        val data = intent.getParcelableExtra<ReportCreator>(BUNDLE_REPORT)

        // The intent must carry the extra, as start sets it. Without it, !! throws and the screen
        // crashes on creation.
        viewModel.create(data!!)

        // Keeps a single adapter instance, so the layout manager and the divider are added only
        // once.
        if (adapter == null) {
            adapter = ReportOptionAdapter(this, viewModel)
            list_report_option.adapter = adapter
            list_report_option.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            list_report_option.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }

        viewModel.nextStepEvent.observe(this, Observer { enabled ->
            btn_next.isEnabled = enabled
        })
    }

    override fun onStart() {
        super.onStart()

        // Click streams are bound in onStart and collected in the inherited subscriptions
        // container.
        subscriptions.add(btn_next.clicks().subscribe {
            // No extras are passed, so the next screen receives nothing from this intent.
            ReportReasonActivity.start(this)
        })

        subscriptions.add(btn_back.clicks().subscribe {
            finish()
        })

        subscriptions.add(btn_close.clicks().subscribe {
            finish()
        })
    }
}

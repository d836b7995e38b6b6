/*
 * Shows a full vertical list of feedback, recommendation or hire items handed over through an
 * Intent. The companion's start() packs a type code, the list as a parcelable ArrayList and an
 * optional QuoteBid into extras. onCreate reads them back, uses the type to pick the toolbar title
 * and the adapter, and then gives the shared RecyclerView a vertical layout manager and a divider.
 * The back button is wired in onStart and closes the screen.
 */
package com.bradelia.consumer.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R.id as Id
import com.bradelia.consumer.R
import com.bradelia.consumer.profile.adapter.FeedbackAdapter
import com.bradelia.consumer.profile.adapter.HireAdapter
import com.bradelia.consumer.profile.adapter.RecommendAdapter
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponseItem

/**
 * T is used only to read the list extra back; each branch then casts the list to its adapter's
 * element type without a check, so the items a caller passes must match the type code.
 */
class ViewMoreListActivity<T : Parcelable> : AppCompatActivity() {

    companion object {
        const val BUNDLE_DATA = "data"
        const val BUNDLE_TYPE = "type"
        const val QUOTE_BID_DATA = "quote bid data"

        const val TYPE_FEEDBACK = 0
        const val TYPE_RECOMMEND = 1
        const val TYPE_HIRE = 2

        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra takes only that
         * type. Casting quoteBid to Parcelable? selects the Parcelable overload of putExtra, and a
         * null bid is allowed.
         */
        fun <T : Parcelable> start(context: Context, type: Int, list: List<T>, quoteBid: QuoteBid?) {
            context.startActivity(
                Intent(context, ViewMoreListActivity::class.java)
                    .putExtra(BUNDLE_TYPE, type)
                    .putParcelableArrayListExtra(BUNDLE_DATA, ArrayList(list))
                    .putExtra(QUOTE_BID_DATA, quoteBid as Parcelable?)
            )
        }
    }

    /**
     * Only the adapter that matches the type code gets created, and each one is created at most
     * once per activity instance.
     */
    private var feedbackAdapter: FeedbackAdapter? = null
    private var recommendAdapter: RecommendAdapter? = null
    private var hireAdapter: HireAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_more_list)
        // A missing list extra becomes an empty list, so the chosen adapter gets a count of 0.
        val array = intent.getParcelableArrayListExtra<T>(BUNDLE_DATA) ?: arrayListOf()
        // Only the feedback branch uses the bid.
        val quoteBid = intent.getParcelableExtra<QuoteBid>(QUOTE_BID_DATA)
        // A missing type reads as -1 and matches no branch, so the list gets no adapter and the
        // toolbar title keeps the layout's default.
        when (intent.getIntExtra(BUNDLE_TYPE, -1)) {
            TYPE_FEEDBACK -> {
                findViewById<TextView>(Id.toolbar_title).text =
                    getString(R.string.profile_panel_title_feedback)
                if (feedbackAdapter == null) {
                    // Passing array.size as the count makes the adapter show every item that was
                    // passed in.
                    feedbackAdapter =
                            FeedbackAdapter(array as List<QuoteServiceQuoteFeedbacksResponseItem>, array.size,quoteBid)
                    findViewById<RecyclerView>(Id.list_feedback).adapter = feedbackAdapter
                }
            }
            TYPE_RECOMMEND -> {
                findViewById<TextView>(Id.toolbar_title).text =
                    getString(R.string.profile_panel_title_recommend)
                if (recommendAdapter == null) {
                    recommendAdapter =
                            RecommendAdapter(array as List<QuoteServiceQuoteFeedbacksResponseItem>, array.size)
                    findViewById<RecyclerView>(Id.list_feedback).adapter = recommendAdapter
                }
            }
            TYPE_HIRE -> {
                findViewById<TextView>(Id.toolbar_title).text =
                    getString(R.string.profile_panel_title_hire)
                if (hireAdapter == null) {
                    hireAdapter = HireAdapter(array as kotlin.collections.List<MyServicesResponseQuoteService.HiredItem>,array.size,HireAdapter.TYPE_FULL)
                    findViewById<RecyclerView>(Id.list_feedback).adapter = hireAdapter
                }
            }
        }
        // The layout manager and divider are set after the branch, so they are applied even when
        // no adapter was attached.
        findViewById<RecyclerView>(Id.list_feedback).layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        findViewById<RecyclerView>(Id.list_feedback).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // The listener is set again each time the activity starts, and each new listener replaces
        // the previous one.
        findViewById<ImageButton>(Id.btn_back).setOnClickListener {
            finish()
        }
    }
}

/*
 * Binds a profile rating panel: a title built from the category name, the average rating as text
 * and as stars, the total feedback count, a list of per-star percentages and a feedback list
 * capped at three entries, plus a link for more feedback. Holder.bindView looks up the views once,
 * and bind() then fills them from the model's attributes. The two adapters are created on the
 * first bind and kept on the model instance, so later binds give the lists the same adapter
 * objects, built from the values present at that first bind.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.bradelia.consumer.profile.adapter.FeedbackAdapter
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponseItem
import com.willy.ratingbar.BaseRatingBar
import java.text.DecimalFormat

@EpoxyModelClass
abstract class ProfileRatingModel: EpoxyModelWithHolder<ProfileRatingModel.Holder>() {
    /**
     * Most feedback entries shown inline before the "more" link is needed.
     */
    private val DISPLAY_RATING_COUNT: Int = 3
    @EpoxyAttribute
    var quoteBid: QuoteBid? = null
    @EpoxyAttribute
    var avgRating: String = "0"
    @EpoxyAttribute
    var totalFeedbackCount: Int = 0
    @EpoxyAttribute
    lateinit var feedbackList: List<QuoteServiceQuoteFeedbacksResponseItem>
    @EpoxyAttribute
    var ratingPercent: Map<String, Int> = mapOf()
    @EpoxyAttribute
    var moreFeedbackClickedListener: View.OnClickListener? = null
    @EpoxyAttribute
    var categoryName: String? = null

    /**
     * Not an Epoxy attribute, so it plays no part in model equality and only caches the adapter
     * between binds.
     */
    var ratingPercentAdapter: RatingPercentAdapter? = null
    var feedbackAdapter: FeedbackAdapter? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        val context = holder.cell.context

        // Shows at most three entries and is driven by totalFeedbackCount rather than
        // feedbackList.size: a total of 5 gives 3, a total of 2 gives 2.
        val showCount = if (totalFeedbackCount > DISPLAY_RATING_COUNT) DISPLAY_RATING_COUNT else totalFeedbackCount

        holder.text_rating_title.text = context.getString(R.string.profile_panel_title_rating, categoryName)
        holder.text_rating_number.text = avgRating
        // Parsed with the default locale's number format, so the separators follow the device
        // locale; a null result leaves the bar at 0.
        holder.rating_bar.rating = DecimalFormat.getInstance().parse(avgRating)?.toFloat() ?: 0f
        // The resource string serves as a format pattern that receives the total count.
        holder.text_feedback_count.text = String.format(context.getString(R.string.pro_rating_count), totalFeedbackCount)

        if (ratingPercentAdapter == null) {
            ratingPercentAdapter = RatingPercentAdapter(ratingPercent)
        }
        holder.list_stars_bar.adapter = ratingPercentAdapter
        // A new layout manager is attached on every bind, replacing any earlier one.
        holder.list_stars_bar.layoutManager = LinearLayoutManager(holder.list_stars_bar.context,
                                                                  LinearLayoutManager.VERTICAL,
                                                                  false)

        if (feedbackAdapter == null) {
            feedbackAdapter = FeedbackAdapter(feedbackList, showCount, quoteBid)
        }
        holder.list_feedback.adapter = feedbackAdapter
        holder.list_feedback.layoutManager = LinearLayoutManager(holder.list_feedback.context,
                                                                 LinearLayoutManager.VERTICAL,
                                                                 false)
        // Rebinding a recycled view would otherwise stack another divider on each bind.
        if (holder.list_feedback.itemDecorationCount == 0) {
            holder.list_feedback.addItemDecoration(DividerItemDecoration(holder.list_feedback.context, DividerItemDecoration.VERTICAL))
        }

        // The link appears only when more feedback exists than is shown: a total of 5 against 3
        // shown makes it visible, while a total of 3 hides it.
        holder.text_view_more_feedback.visibility = if (totalFeedbackCount <= showCount) View.GONE else View.VISIBLE
        // The listener is read when the click happens, and a null listener turns the click into a
        // no-op.
        holder.text_view_more_feedback.setOnClickListener {
            moreFeedbackClickedListener?.onClick(it)
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var cell: View
        lateinit var text_rating_title: TextView
        lateinit var text_rating_number: TextView
        lateinit var rating_bar: BaseRatingBar
        lateinit var text_feedback_count: TextView
        lateinit var list_stars_bar: RecyclerView
        lateinit var list_feedback: RecyclerView
        lateinit var text_view_more_feedback: TextView

        override fun bindView(itemView: View) {
            // Only the view's context is used later, which supplies strings and list contexts.
            cell = itemView.findViewById<LinearLayout>(R.id.cell)
            text_rating_title = itemView.findViewById(R.id.text_rating_title)
            text_rating_number = itemView.findViewById(R.id.text_rating_number)
            rating_bar = itemView.findViewById(R.id.rating_bar)
            text_feedback_count = itemView.findViewById(R.id.text_feedback_count)
            list_stars_bar = itemView.findViewById(R.id.list_stars_bar)
            list_feedback = itemView.findViewById(R.id.list_feedback)
            text_view_more_feedback = itemView.findViewById(R.id.text_view_more_feedback)
        }
    }
}

/*
 * Binds a recommendation panel: a vertical list with dividers showing at most two recommendations,
 * and a link shown when more exist. The adapter is built from the list's values at the first bind
 * and kept on the model for later binds.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.bradelia.consumer.profile.adapter.RecommendAdapter
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponseItem

@EpoxyModelClass
abstract class ProfileRecommendModel: EpoxyModelWithHolder<ProfileRecommendModel.Holder>() {
    /**
     * Most recommendations shown inline.
     */
    private val DISPLAY_RECOMMEND_COUNT: Int = 2
    @EpoxyAttribute
    lateinit var recommendList: List<QuoteServiceQuoteFeedbacksResponseItem>
    @EpoxyAttribute
    var moreRecommendClickedListener: View.OnClickListener? = null

    var adapter: RecommendAdapter? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // A list of 4 gives 2 and a list of 1 gives 1; an empty list gives 0.
        val showCount = if (recommendList.size <= DISPLAY_RECOMMEND_COUNT) recommendList.size else DISPLAY_RECOMMEND_COUNT

        if (adapter == null) {
            adapter = RecommendAdapter(recommendList, showCount)
        }
        holder.list_recommend.adapter = adapter
        // The layout manager and divider are attached only when the view has none yet, so a
        // rebound view keeps a single divider.
        if (holder.list_recommend.layoutManager == null) {
            holder.list_recommend.layoutManager = LinearLayoutManager(holder.list_recommend.context,
                                                                      LinearLayoutManager.VERTICAL,
                                                                      false)
            holder.list_recommend.addItemDecoration(DividerItemDecoration(holder.list_recommend.context, DividerItemDecoration.VERTICAL))
        }

        // Visible only when the list holds more than two items.
        holder.text_view_more_recommend.visibility = if (recommendList.size <= showCount) View.GONE else View.VISIBLE
        // A null listener turns the click into a no-op.
        holder.text_view_more_recommend.setOnClickListener {
            moreRecommendClickedListener?.onClick(it)
        }
    }

    class Holder: EpoxyHolder() {
        lateinit var list_recommend: RecyclerView
        lateinit var text_view_more_recommend: TextView

        override fun bindView(itemView: View) {
            list_recommend = itemView.findViewById(R.id.list_recommend)
            text_view_more_recommend = itemView.findViewById(R.id.text_view_more_recommend)
        }
    }
}

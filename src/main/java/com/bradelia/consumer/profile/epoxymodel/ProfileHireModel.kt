/*
 * Shows a hired-providers section: a count in parentheses, a short list of at most five entries
 * drawn by HireAdapter in brief mode, and a view-more link when the list is longer. The adapter is
 * built on the first bind and cached on the model, so later binds reattach that same adapter to
 * whichever holder they receive. The view-more click is forwarded to a listener supplied as an
 * attribute.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.bradelia.consumer.profile.adapter.HireAdapter
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService

@EpoxyModelClass(layout = R.layout.model_profile_hired)
abstract class ProfileHireModel :
    EpoxyModelWithHolder<ProfileHireModel.Holder>()
{
    /**
     * Null leaves the view-more click with no effect.
     */
    @EpoxyAttribute
    var moreHireClickedListener: View.OnClickListener? = null

    /**
     * Displayed as given, so "12" shows as "(12)"; it is independent of hiredList.size.
     */
    @EpoxyAttribute
    lateinit var totalHiredCount: String

    @EpoxyAttribute
    lateinit var hiredList: List<MyServicesResponseQuoteService.HiredItem>

    private val BRIEF_COUNT = 5
    var adapter: HireAdapter? = null

    override fun bind(holder: Holder)
    {
        super.bind(holder)

        // Caps the count handed to the adapter at BRIEF_COUNT; e.g. 8 hired gives 5, 3 hired gives
        // 3.
        val hireCount = if(hiredList.size <= BRIEF_COUNT) hiredList.size else BRIEF_COUNT
        holder.text_hired_count.text = "(${totalHiredCount})"

        // Built once; a later bind with a different hiredList or hireCount keeps the first
        // adapter.
        if(adapter == null)
        {
            adapter = HireAdapter(hiredList, hireCount, HireAdapter.TYPE_BRIEF)
        }
        // Reference comparison, so a recycled holder carrying another model's adapter gets this
        // one.
        if(holder.list_hire.adapter !== adapter)
        {
            holder.list_hire.adapter = adapter
        }
        // Set only once per RecyclerView, so a recycled view keeps its existing layout manager.
        if(holder.list_hire.layoutManager == null)
        {
            holder.list_hire.layoutManager = LinearLayoutManager(holder.list_hire.context, LinearLayoutManager.VERTICAL, false)
        }

        // Based on the list size, not totalHiredCount: 5 items hides the link, 6 shows it.
        holder.text_view_more_hire.visibility = if(hiredList.size <= BRIEF_COUNT) View.GONE else View.VISIBLE

        // The listener field is read at click time, so it reflects the value from the latest bind.
        holder.text_view_more_hire.setOnClickListener {
            moreHireClickedListener?.onClick(it)
        }
    }

    class Holder : EpoxyHolder()
    {
        lateinit var cell: View
        lateinit var text_hired_count: TextView
        lateinit var list_hire: RecyclerView
        lateinit var text_view_more_hire: TextView

        override fun bindView(itemView: View)
        {
            cell = itemView.findViewById<LinearLayout>(R.id.cell)
            text_hired_count = itemView.findViewById(R.id.text_hired_count)
            list_hire = itemView.findViewById(R.id.list_hire)
            text_view_more_hire = itemView.findViewById(R.id.text_view_more_hire)
        }
    }
}

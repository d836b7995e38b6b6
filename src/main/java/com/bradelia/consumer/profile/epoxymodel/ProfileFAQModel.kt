package com.bradelia.consumer.profile.epoxymodel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFaqAnswersResponseFaqItem
import android.view.View

/**
 * Shows the FAQ answers in a nested vertical RecyclerView.
 */
@EpoxyModelClass(layout = R.layout.model_profile_faq)
abstract class ProfileFAQModel :
    EpoxyModelWithHolder<ProfileFAQModel.Holder>()
{
    @EpoxyAttribute
    lateinit var faqList: List<QuoteServiceQuoteFaqAnswersResponseFaqItem>

    @EpoxyAttribute
    var quoteBid: QuoteBid? = null

    var adapter: FAQAdapter? = null

    override fun bind(holder: Holder)
    {
        super.bind(holder)

        // The adapter is built on the first bind only; later binds keep it along with the faqList
        // and quoteBid it was given. A holder that does not hold it yet gets it.
        if(adapter==null)
        {
            adapter = FAQAdapter(faqList, quoteBid)
        }
        if(holder.list_faq.adapter !== adapter)
        {
            holder.list_faq.adapter = adapter
            holder.list_faq.layoutManager = LinearLayoutManager(holder.list_faq.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    class Holder : EpoxyHolder()
    {
        lateinit var list_faq: RecyclerView

        override fun bindView(itemView: View)
        {
            list_faq = itemView.findViewById(R.id.list_faq)
        }
    }
}

/*
 * Binds one quote row showing a category name, the bid price and the bid's price note. A missing
 * bid, or a bid with empty price text, shows the on-site price string and an empty note.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid

@EpoxyModelClass
abstract class ProfileQuoteBidInfoModel constructor(
) : EpoxyModelWithHolder<ProfileQuoteBidInfoModel.Holder>() {

    @EpoxyAttribute
    lateinit var quoteService: MyServicesResponseQuoteService

    /**
     * This must be set before bind, because reading an unset lateinit throws.
     */
    @EpoxyAttribute
    lateinit var categoryName: String

    /**
     * This may stay null, and bind covers that case through safe calls.
     */
    @EpoxyAttribute
    var quoteBid: QuoteBid? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        val context = holder.cell.context
        holder.tvCategoryName.text = categoryName
        // A null bid makes the safe call yield null, which isNullOrEmpty treats as empty, so no
        // bid and a blank price both show the on-site template.
        holder.tvCategoryBid.text =
            if (quoteBid?.priceText.isNullOrEmpty())
                context.getString(R.string.template_on_site_price)
            else quoteBid?.priceText

        // Setting an empty string clears a note left over from a recycled view when the bid or its
        // note is null.
        holder.textDescription.text = quoteBid?.price_note ?: ""
    }

    class Holder : EpoxyHolder() {
        lateinit var cell: View
        lateinit var tvCategoryName: TextView
        lateinit var tvCategoryBid: TextView
        lateinit var textDescription: TextView
        override fun bindView(itemView: View) {
            cell = itemView.findViewById<LinearLayout>(R.id.cell)
            tvCategoryName = itemView.findViewById(R.id.tv_category_name)
            tvCategoryBid = itemView.findViewById(R.id.tv_category_bid)
            textDescription = itemView.findViewById(R.id.text_description)
        }
    }
}

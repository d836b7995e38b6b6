/*
 * Shows a list of quote bids as selectable rows, each with the business avatar, rating, hired
 * count and price. Each row's checkbox is checked when the view model's selected list contains its
 * bid. A tap on the row or on its checkbox passes the bid to the view model's selectQuoteBid and
 * then redraws that row, so the checkbox picks up the new selection. setData swaps in a new list
 * and redraws every row.
 */
package com.bradelia.consumer.request.suggestion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteService
import com.willy.ratingbar.BaseRatingBar

class SuggestedProAdapter(
    val viewModel: SuggestedProViewModel
): RecyclerView.Adapter<SuggestedProAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private var quoteBidList: List<QuoteBid> = emptyList()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val cell: ConstraintLayout = itemView.findViewById(R.id.cell)
        val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        val image_profile: ImageView = itemView.findViewById(R.id.image_profile)
        val text_business_name: TextView = itemView.findViewById(R.id.text_business_name)
        val text_rating: TextView = itemView.findViewById(R.id.text_rating)
        val rating_bar: BaseRatingBar = itemView.findViewById(R.id.rating_bar)
        val text_rating_count: TextView = itemView.findViewById(R.id.text_rating_count)
        val text_hired_count: TextView = itemView.findViewById(R.id.text_hired_count)
        val text_pricing: TextView = itemView.findViewById(R.id.text_pricing)
        val text_pricing_unit: TextView = itemView.findViewById(R.id.text_pricing_unit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_suggested_pro, parent, false))
    }

    override fun getItemCount(): Int = quoteBidList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val quoteBid = quoteBidList[position]
        // The checked state is worked out again on every bind, because a recycled holder would
        // otherwise keep the previous bid's check.
        holder.checkbox.isChecked = viewModel.selectedlist().contains(quoteBid)
        val quoteService = quoteBid.quoteService

        Glide.with(context)
            .load(quoteService?.attachment?.amazon_s3_original_url)
            .circleCrop()
            .placeholder(context.getDrawable(R.drawable.placeholder_business_avatar))
            .into(holder.image_profile)

        holder.text_business_name.text = quoteService?.business_name ?: ""
        holder.text_rating.text = quoteService?.avgRating
        // A null average rating is passed on as "0", and a missing service gives a rating of 0.
        holder.rating_bar.rating = if (quoteService != null) quoteService.ratingStringConvertFloat(quoteService.avgRating ?: "0") else 0.0f
        holder.text_rating_count.text = String.format(context.getString(R.string.rating_count), quoteService?.feedback_count)

        val hiredCount = quoteService?.hired_count
        // Visibility is set on both branches because a recycled holder may still be GONE from an
        // earlier bid.
        if(hiredCount.isNullOrEmpty()) {
            holder.text_hired_count.visibility = View.GONE
        } else {
            holder.text_hired_count.visibility = View.VISIBLE
            holder.text_hired_count.text = String.format(context.getString(R.string.hired_count), hiredCount)
        }

        val bidPriceText = quoteBid.priceText

        // A price with "$" is split into amount and unit at "/"
        if(bidPriceText.contains("$") == true) {
            // For example, "$50/hour" shows "$50" as the price and "hour" formatted through the
            // unit template, while "$50" alone leaves the unit blank.
            val splitPrice = bidPriceText.split("/")
            holder.text_pricing.text = splitPrice[0]
            holder.text_pricing_unit.text = if(splitPrice.size > 1) {
                String.format(context.getString(R.string.pricing_unit_text), splitPrice[1])
            } else ""
        } else {
            // Text without "$" is shown as it is; empty text shows the on-site price template
            // instead, and the unit is cleared so that a recycled row does not keep an old one.
            holder.text_pricing.text = if(bidPriceText.isNullOrEmpty()) {
                context.getString(R.string.template_on_site_price)
            } else bidPriceText
            holder.text_pricing_unit.text = ""
        }

        // Uses the position captured at bind time; notifyItemChanged runs the bind again so the
        // checkbox shows the toggled selection.
        holder.cell.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewModel.selectQuoteBid(quoteBid)
                notifyItemChanged(position)
            }

        })

        holder.checkbox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewModel.selectQuoteBid(quoteBid)
                notifyItemChanged(position)
            }

        })

    }

    fun setData(quoteBidList: List<QuoteBid>) {
        this.quoteBidList = quoteBidList

        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged()
    }

}

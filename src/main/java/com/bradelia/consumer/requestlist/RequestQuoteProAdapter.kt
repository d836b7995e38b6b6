package com.bradelia.consumer.requestlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R
import com.bradelia.consumer.common.RoundImageLoader
import com.sydetec.pro_app.lib.model.quote_request.MyRequestsResponseQuoteRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid

class RequestQuoteProAdapter : RecyclerView.Adapter<RequestQuoteProAdapter.ViewHolder>() {
    private var request: MyRequestsResponseQuoteRequest? = null
    private var quoteList: List<QuoteBid> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view = LayoutInflater.from(parent.context).inflate(R.layout.item_request_list_pro_quote, parent, false)
        return ViewHolder(view)
    }

    fun setData(request: MyRequestsResponseQuoteRequest) {
        this.request = request
        quoteList = request.quoteBid
        notifyDataSetChanged()
    }

    //Show at most 5 items
    override fun getItemCount() = if(quoteList.size <=5) quoteList.size else 5

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = quoteList[position]

        // Holders are recycled, so every overlay is hidden before this item's state is applied.
        holder.image_white_mask.isInvisible =  true
        holder.image_black_mask.isInvisible =  true
        holder.txt_count.isInvisible =  true
        holder.text_unread_count.isInvisible  = true
        holder.img_hired.isInvisible = true

        /*white layer over pros not hired*/
        if ((request?.quoteRequest?.hired_count?.toInt() ?: 0) > 0) {
            if (item.hired_on.isNullOrEmpty() == true) {
                holder.image_white_mask.isVisible = true
            }
        }

        /*black layer on the last item when nobody is hired*/
         if ((request?.quoteRequest?.hired_count?.toInt() ?: 0) == 0 && position == 4){
             // With nobody hired, the fifth cell is darkened only when more bids are hidden behind
             // it.
             if (quoteList.size >5) {
                 holder.image_black_mask.isVisible = true
             }
        }


        // The fifth cell counts itself and every hidden bid. For example, 9 bids show "+5". At 14
        // or more bids, "+N" is shown instead of a number.
        if (position == 4) {
            /*show count of the remaining quotes*/
            if (quoteList.size in 0..5) {
                holder.txt_count.isInvisible = true
            } else if (quoteList.size in 6..13) {
                holder.txt_count.isVisible = true
                holder.txt_count.text = "+${quoteList.size - 4}"
            } else {
                holder.txt_count.isVisible = true
                holder.txt_count.text = "+N"
            }
        }

        if (item.hired_on != null) {
            holder.img_hired.isVisible = true
        }

        // The fifth cell's badge adds the unread counts of all hidden bids. For example, 2 + 3 + 4
        // gives 9. Hidden bids must have a non-null unread_count.
        var unreadCount =  item.unread_count
        if (position == 4) {
            for (i in 5..quoteList.size -1) {
                unreadCount += quoteList[i].unread_count!!
            }
        }

        // Totals above 99 show "99+", 1 to 99 show the number, and 0 leaves the badge hidden.
        if (unreadCount!! > 99) {
            holder.text_unread_count.isVisible = true
            holder.text_unread_count.text = "99+"
        } else if (unreadCount!! > 0) {
            holder.text_unread_count.isVisible = true
            holder.text_unread_count.text = unreadCount.toString()
        }

        val amazonS3ThumbUrl = item.quoteService?.attachment?.amazon_s3_thumb_url
        val loader = RoundImageLoader(" ", amazonS3ThumbUrl, 0, true)
        loader.load(holder.image_pro_profile)
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image_pro_profile = view.findViewById<ImageView>(R.id.image_pro_profile)
        val image_black_mask = view.findViewById<ImageView>(R.id.image_black_mask)
        val image_white_mask =  view.findViewById<ImageView>(R.id.image_white_mask)
        val txt_count = view.findViewById<TextView>(R.id.txt_count)
        val img_hired = view.findViewById<ImageView>(R.id.img_hired)

        val text_unread_count = view.findViewById<TextView>(R.id.text_unread_count)
    }
}

/*
 * Binds feedback items to list rows. Each row shows the user's first name, a rating parsed from a
 * string, feedback text that collapses to two lines with a show more/less toggle, a date and
 * category line, and the latest reply. When the bid's is_want_to_contact_provider is "1", the
 * feedback and reply go through HyperlinkUtils.checkWeb with the primary colour; otherwise they
 * are set as plain text. The row count comes from the constructor's count, not from the list size.
 */
package com.bradelia.consumer.profile.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R.id as Id
import com.bradelia.consumer.R
import com.bradelia.consumer.utils.HyperlinkUtils
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponseItem
import com.sydetec.pro_app.lib.utils.StringUtils
import com.willy.ratingbar.BaseRatingBar

class FeedbackAdapter @JvmOverloads constructor(
    private val feedbackList: List<QuoteServiceQuoteFeedbacksResponseItem>,
    private val count: Int ,
    var quoteBid: QuoteBid? = null
) :
    RecyclerView.Adapter<FeedbackAdapter.ViewHolder> () {

        /**
         * This is the collapsed height of the feedback text. The toggle also compares maxLines
         * against it to tell whether the text is collapsed.
         */
        private val maxLineCount = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_profile_rating_feedback, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // onBindViewHolder indexes feedbackList by position, so count must not be larger than
        // feedbackList.size.
        return count
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = feedbackList[position]
        holder.text_feedback_user.text = item.user?.userProfile?.first_name

        // A string that is missing or not a number gives 0f. For example, "4" gives 4f and "abc"
        // gives 0f.
        holder.rating_bar.rating = item.quoteFeedback?.is_satisfied?.toFloatOrNull() ?: 0f

        var isEmpty = item.quoteFeedback?.feedback.isNullOrEmpty()
        if (isEmpty) {
            holder.text_feedback.visibility = View.GONE
            holder.text_more.visibility = View.GONE
        } else {
            holder.text_feedback.visibility = View.VISIBLE
            if(quoteBid?.is_want_to_contact_provider == "1"){
                HyperlinkUtils(context).checkWeb(holder.text_feedback,item.quoteFeedback?.feedback.orEmpty(),ContextCompat.getColor(context,R.color.colorPrimary))
            }else{
                holder.text_feedback.text = item.quoteFeedback?.feedback.orEmpty()
            }
            // A recycled holder may still be collapsed from an earlier row, so the text is reset
            // to unlimited lines before it is measured.
            holder.text_feedback.maxLines = Integer.MAX_VALUE
            holder.text_feedback.ellipsize = null
            holder.text_more.text = context.getString(R.string.action_show_more)
            // lineCount is only known after layout, so the check is posted to run later. For
            // example, 5 lines collapse to 2 and show the toggle, while 2 lines hide it.
            holder.text_feedback.post {
                // 判斷是否超過 2 行
                if (holder.text_feedback.lineCount > maxLineCount) {
                    holder.text_feedback.maxLines = maxLineCount
                    holder.text_feedback.ellipsize = TextUtils.TruncateAt.END
                    holder.text_more.visibility = View.VISIBLE
                } else {
                    holder.text_more.visibility = View.GONE
                }
            }
        }

        // maxLines serves as the toggle state: a value equal to maxLineCount means the text is
        // collapsed and should expand, and any other value collapses it. A new listener is set on
        // every bind.
        holder.text_more.setOnClickListener {
            if (holder.text_feedback.maxLines == maxLineCount) {
                holder.text_feedback.maxLines = Integer.MAX_VALUE
                holder.text_feedback.ellipsize = null
                holder.text_more.text = context.getString(R.string.action_show_less)
            } else {
                holder.text_feedback.maxLines = maxLineCount
                holder.text_feedback.ellipsize = TextUtils.TruncateAt.END
                holder.text_more.text = context.getString(R.string.action_show_more)
            }
        }

        // A missing modified date passes "" to the formatter, and a missing category leaves a
        // trailing space.
        holder.text_time_category.text =
            "${StringUtils.formatYearMonthDayForConsumer(item.quoteFeedback?.modified ?: "")} ${item.quoteFeedback?.category_name ?: ""}"

        // The reply starts hidden so that a recycled row does not keep the previous item's reply.
        holder.text_commend.visibility  = android.view.View.GONE
        item.quoteFeedbackComment?.let {
            if(it.isNotEmpty()){
                if(quoteBid?.is_want_to_contact_provider == "1"){
                    // Only the last comment in the list is shown, after a reply label and a line
                    // break.
                    HyperlinkUtils(context).checkWeb(holder.text_commend,"回覆：\n" + it.last().comment,ContextCompat.getColor(context,R.color.colorPrimary))

                }else{
                    holder.text_commend.text =  "回覆：\n"  + it.last().comment
                }
                holder.text_commend.visibility  = android.view.View.VISIBLE
            }

        }
    }

    /**
     * Each view is looked up once when the holder is created and is reused on every later bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_feedback_user: TextView = itemView.findViewById(Id.text_feedback_user)
        val rating_bar: BaseRatingBar = itemView.findViewById(Id.rating_bar)
        val text_feedback: TextView = itemView.findViewById(Id.text_feedback)
        val text_more: TextView = itemView.findViewById(Id.text_more)
        val text_time_category: TextView = itemView.findViewById(Id.text_time_category)

        val text_commend: TextView = itemView.findViewById(Id.text_commend)

    }
}

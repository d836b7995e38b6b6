/*
 * Lists feedback entries with the author's first name, the feedback text and a formatted modified
 * date, collapsing long text to two lines behind a show-more toggle. The row count comes from the
 * constructor's count, not the list size. Each bind first resets the text to unlimited lines and
 * then measures it after layout to decide whether to collapse it. The toggle's click handler tells
 * expanded from collapsed by the current maxLines.
 */
package com.bradelia.consumer.profile.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponseItem
import com.sydetec.pro_app.lib.utils.StringUtils

class RecommendAdapter(
    private val recommendList: List<QuoteServiceQuoteFeedbacksResponseItem>,
    private val count: Int)
    : RecyclerView.Adapter<RecommendAdapter.ViewHolder>() {

    private val maxLineCount = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_profile_recommend, parent, false))
    }

    /**
     * Must not exceed recommendList.size, because each row indexes the list directly.
     */
    override fun getItemCount() = count
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = recommendList[position]
        holder.text_recommend_user.text = item.user?.userProfile?.first_name
        val quoteFeedback = item.quoteFeedback
        // Reset to unlimited lines and no ellipsis before the text is set, so the line count
        // measured later reflects the full text rather than limits left over from a recycled row.
        holder.text_recommend.maxLines = Integer.MAX_VALUE
        holder.text_recommend.ellipsize = null
        holder.text_recommend.text = quoteFeedback?.feedback
        // Posted so that lineCount is read after the view is laid out with the new text, since
        // before layout it reads zero. Five lines of feedback are cut to two ending in an ellipsis
        // and the toggle appears; two lines leave the toggle hidden.
        holder.text_recommend.post {
            if(holder.text_recommend.lineCount > maxLineCount)
            {
                holder.text_recommend.maxLines = maxLineCount
                holder.text_recommend.ellipsize = TextUtils.TruncateAt.END
                holder.text_more.setText(context.getString(R.string.action_show_more))
                holder.text_more.visibility = View.VISIBLE
            } else {
                holder.text_more.visibility = View.GONE
            }
        }

        // 더보기 세팅
        holder.text_more.setOnClickListener {
            // maxLines equal to maxLineCount means collapsed, so a tap expands the text. Any other
            // value, including the unlimited one, collapses it back to two lines.
            if(holder.text_recommend.maxLines == maxLineCount) {
                holder.text_recommend.maxLines = Integer.MAX_VALUE
                holder.text_recommend.ellipsize = null
                holder.text_more.setText(context.getString(R.string.action_show_less))
            }else{
                holder.text_recommend.maxLines = maxLineCount
                holder.text_recommend.ellipsize = TextUtils.TruncateAt.END
                holder.text_more.setText(context.getString(R.string.action_show_more))

            }
        }

        // Date
        val modified = item.quoteFeedback?.modified ?: ""
        // A missing feedback or date passes an empty string to the formatter.
        holder.text_modified_time.text = StringUtils.formatYearMonthDayForConsumer(modified)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val text_recommend_user = itemView.findViewById<TextView>(R.id.text_recommend_user)
        val text_recommend = itemView.findViewById<TextView>(R.id.text_recommend)
        val text_more = itemView.findViewById<TextView>(R.id.text_more)
        val text_modified_time = itemView.findViewById<TextView>(R.id.text_modified_time)
    }
}

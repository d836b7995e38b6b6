/*
 * Shows a description text that collapses to a few lines with a show more or show less toggle.
 * When the quote bid's contact flag is "1", the text goes through HyperlinkUtils in the primary
 * colour; otherwise it is set as plain text. Line counts are only known after layout, so the cap
 * and toggle visibility are decided in a posted runnable. totalMaxLine and isExpanded live on the
 * model rather than the holder, so they carry across rebinds of the same model instance.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bradelia.consumer.R
import com.bradelia.consumer.utils.HyperlinkUtils
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid

@EpoxyModelClass(layout = R.layout.model_profile_description)
abstract class ProfileDescriptionModel :
    EpoxyModelWithHolder<ProfileDescriptionModel.Holder>()
{
    @EpoxyAttribute
    lateinit var description: String

    @EpoxyAttribute
    var quoteBid: QuoteBid? = null

    /**
     * Line cap applied while collapsed; also the threshold above which the toggle appears.
     */
    private val maxLineCount = 4
    /**
     * Largest line count measured so far; 0 means nothing has been measured yet.
     */
    private var totalMaxLine = 0
    /**
     * Written by the toggle click and read by the posted runnable so a rebind restores the chosen
     * state.
     */
    private var isExpanded = false

    override fun bind(holder: Holder)
    {
        super.bind(holder)

        val context = holder.cell.context

        // Until a first measurement exists, any cap left on a recycled view is lifted so the
        // posted runnable reads the full line count.
        if(totalMaxLine == 0) holder.text_description.maxLines = Int.MAX_VALUE

        if(quoteBid?.is_want_to_contact_provider() == "1") {
            val hyperlinkUtils = HyperlinkUtils(context)

            hyperlinkUtils.checkWeb(holder.text_description,
                description, ContextCompat.getColor(context, R.color.colorPrimary))
        } else
            holder.text_description.text = description

        // lineCount is only valid after layout, hence the post.
        holder.text_description.post(Runnable {
            // Keeps the maximum seen: if 9 lines were measured first and a later capped bind
            // reports 4, totalMaxLine stays 9 and the toggle still shows.
            if(totalMaxLine < holder.text_description.lineCount)
                totalMaxLine =  holder.text_description.lineCount

            // For example, 5 lines shows the toggle and applies the cap, while 4 lines hides it
            // and leaves the text uncapped.
            if(totalMaxLine > maxLineCount)
            {
                if(isExpanded)
                {
                    holder.text_description.maxLines = Int.MAX_VALUE
                    holder.text_description.ellipsize = null
                    holder.text_more.setText(R.string.action_show_less)
                }else{
                    holder.text_description.maxLines = maxLineCount
                    holder.text_description.ellipsize = TextUtils.TruncateAt.END
                    holder.text_more.setText(R.string.action_show_more)
                }
                holder.text_more.visibility = View.VISIBLE
            }else
                holder.text_more.visibility = View.GONE
        })

        holder.text_more.setOnClickListener {
            // The current cap decides the direction; isExpanded stores it on the model so the next
            // bind restores the same state.
            if(holder.text_description.maxLines == maxLineCount){
                holder.text_description.maxLines = Int.MAX_VALUE
                holder.text_description.ellipsize = null
                holder.text_more.setText(R.string.action_show_less)
                isExpanded = true
            }else{
                holder.text_description.maxLines = maxLineCount
                holder.text_description.ellipsize = TextUtils.TruncateAt.END
                holder.text_more.setText(R.string.action_show_more)
                isExpanded = false
            }
        }
    }

    class Holder : EpoxyHolder()
    {
        lateinit var cell: View
        lateinit var text_description: TextView
        lateinit var text_more: TextView

        override fun bindView(itemView: View)
        {
            // Used only as the source of the Context in bind.
            cell = itemView.findViewById<LinearLayout>(R.id.cell)
            text_description = itemView.findViewById(R.id.text_description)
            text_more = itemView.findViewById(R.id.text_more)
        }
    }
}

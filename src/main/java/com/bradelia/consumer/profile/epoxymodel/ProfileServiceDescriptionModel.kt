/*
 * Shows a category title and a service description in a profile panel, and collapses long
 * descriptions to four lines behind a show more or show less toggle. Epoxy builds the Holder,
 * whose bindView finds the views, and then bind fills them from the attributes. bind clears any
 * truncation, waits for layout to measure the text, and only then collapses it and shows the
 * toggle, whose click handler switches between the two states.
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

@EpoxyModelClass()
abstract class ProfileServiceDescriptionModel : EpoxyModelWithHolder<ProfileServiceDescriptionModel.Holder>() {

    @EpoxyAttribute lateinit var categoryName: String
    @EpoxyAttribute lateinit var serviceDescription: String
    @EpoxyAttribute var quoteBid: QuoteBid? = null

    /**
     * This is the collapsed height in lines. The click handler also treats maxLines equal to this
     * value as meaning the text is collapsed.
     */
    private val maxLineCount = 4

    override fun bind(holder: Holder) {
        super.bind(holder)

        val context = holder.cell.context

        holder.text_title.text = String.format(context.getString(R.string.profile_panel_title_service_description), categoryName)

        // Providers that accept contact get clickable links in the description
        if (quoteBid?.is_want_to_contact_provider == "1") {
            HyperlinkUtils(context).checkWeb(holder.text_description, serviceDescription, ContextCompat.getColor(context, R.color.colorPrimary))
        }
        else {
            holder.text_description.text = serviceDescription
        }

        // Holders are recycled, so an earlier bind may have left the text capped at four lines.
        // Resetting it first lets lineCount below report the full height.
        holder.text_description.maxLines = Integer.MAX_VALUE
        holder.text_description.ellipsize = null

        // lineCount is only valid after layout, so the check is posted to run after the pending
        // layout pass. For example, a six-line description becomes four lines ending in an
        // ellipsis with show more visible, while a description of exactly four lines hides the
        // toggle.
        holder.text_description.post {
            if (holder.text_description.lineCount > maxLineCount) {
                holder.text_description.maxLines = maxLineCount
                holder.text_description.ellipsize = TextUtils.TruncateAt.END
                holder.text_more.visibility = View.VISIBLE
                holder.text_more.setText(R.string.action_show_more)
            }
            else {
                holder.text_more.visibility = View.GONE
            }
        }

        // The listener is set again on every bind and replaces the one a recycled holder carried
        // from its previous model.
        holder.text_more.setOnClickListener {
            if (holder.text_description.maxLines == maxLineCount) {
                holder.text_description.maxLines = Integer.MAX_VALUE
                holder.text_description.ellipsize = null
                holder.text_more.setText(R.string.action_show_less)
            }
            else {
                holder.text_description.maxLines = maxLineCount
                holder.text_description.ellipsize = TextUtils.TruncateAt.END
                holder.text_more.setText(R.string.action_show_more)
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var cell: View
        lateinit var text_title: TextView
        lateinit var text_description: TextView
        lateinit var text_more: TextView

        override fun bindView(itemView: View) {
            cell = itemView.findViewById<LinearLayout>(R.id.cell)
            text_title = itemView.findViewById(R.id.text_title)
            text_description = itemView.findViewById(R.id.text_description)
            text_more = itemView.findViewById(R.id.text_more)
        }
    }
}

/*
 * Renders a fixed list of quote bids as cards in a RecyclerView and routes taps on a card to
 * callback navigation. The adapter-wide `type` (one of the companion constants) is the same for
 * every row, and it decides which card parts show and where a tap goes. `onBindViewHolder` derives
 * per-bid flags such as rejection and provider reply, then sets the visibility and text of every
 * cached view in the holder. The price it parses and the flags it computes are captured by the
 * click listener and passed to `callback`. A null callback makes taps do nothing.
 */
package com.bradelia.consumer.requestlist.quote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_categories.PricingInfo
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.utils.StringUtils
import com.willy.ratingbar.BaseRatingBar
import java.text.DecimalFormat
import java.text.ParsePosition
import java.util.Date

/**
 * The list is read-only here and never changed by the adapter, so item count and positions stay
 * fixed for its lifetime. `categoryId` only feeds the top-pro and VIP badge checks.
 */
class QuoteListAdapter(
    val quoteBidList: List<QuoteBid>,
    val categoryId: String,
    val type: Int,
    val callback: QuoteListController.AdapterCallbacks?
) : RecyclerView.Adapter<QuoteListAdapter.ViewHolder>() {

    /**
     * Values for the constructor's `type`. Every `when` and `if` on `type` below compares against
     * these four.
     */
    companion object {
        const val TYPE_HIRED_ON = 0
        const val TYPE_CONTACTED = 1
        const val TYPE_SENT_ON = 2
        const val TYPE_RECOMMEND = 3
    }

    /**
     * Each new cell inflates `cell_quote_list`; the `ViewHolder` looks its child views up once, so
     * binding does no repeated `findViewById`.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_quote_list, parent, false))

    override fun getItemCount() = quoteBidList.size

    /**
     * The row id comes from converting the bid's `id` to a Long rather than from its position.
     */
    override fun getItemId(position: Int) = quoteBidList[position].id.toLong()

    /**
     * Holders are recycled, so every view's visibility is set on every branch below; a state left
     * unset would carry over from a previously bound bid.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val quoteBid = quoteBidList[position]
        Glide.with(context)
            .load(quoteBid.quoteService?.attachment?.amazon_s3_thumb_url)
            .placeholder(R.drawable.placeholder_business_avatar)
            .circleCrop()
            .into(holder.image_profile)

        holder.image_hired.visibility = if (type == TYPE_HIRED_ON) View.VISIBLE else View.GONE

        // Count badge capping: 150 shows "99+", 5 shows "5", and 0 or any negative value hides the
        // badge.
        val unreadCount = quoteBid.unread_count
        when {
            unreadCount > 99 -> {
                holder.text_unread_count.visibility = View.VISIBLE
                holder.text_unread_count.text = "99+"
            }
            unreadCount > 0 -> {
                holder.text_unread_count.visibility = View.VISIBLE
                holder.text_unread_count.text = unreadCount.toString()
            }
            else -> {
                holder.text_unread_count.visibility = View.GONE
            }
        }

        // A rejected bid gets the reject panel and the dimming mask. Further down it also hides
        // the message preview and replaces the latest message.
        val isRejected = quoteBid.narrow_status_id == "3"

        if (isRejected) {
            holder.panel_provider_reject.visibility = View.VISIBLE
            holder.view_mask.visibility = View.VISIBLE
        } else {
            holder.panel_provider_reject.visibility = View.GONE
            holder.view_mask.visibility = View.GONE
        }

        // False only when `narrow_status_id` is "1" and the bid is either not an auto quote or
        // `is_want_to_contact_provider` is not "1". For example, status "1" with an auto quote and
        // contact flag "1" gives true, and any status other than "1" gives true. The same flag
        // decides the tap target for TYPE_CONTACTED.
        val isProviderReply =
            !(quoteBid.narrow_status_id == "1" && (!quoteBid.isAutoQuote() || quoteBid.is_want_to_contact_provider != "1"))

        if (type == TYPE_CONTACTED && !isRejected) {
            holder.panel_message_preview.visibility = View.VISIBLE
            if (isProviderReply) {
                holder.image_message_status.setImageResource(R.drawable.ic_check_blue)
                holder.text_message_status.text = context.getString(R.string.negotiate)
                holder.text_message_status.setTextColor(ContextCompat.getColor(context, R.color.color_4B97DC))
            } else {
                holder.image_message_status.setImageResource(R.drawable.ic_clock_wait_reply)
                holder.text_message_status.text = context.getString(R.string.waiting_for_reply)
                holder.text_message_status.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            }
        } else {
            holder.panel_message_preview.visibility = View.GONE
        }

        // The top badge picks one image in priority order: top pro, then VIP, then authorized, for
        // the given category. With no quote service or none of these, it is hidden.
        if (type == TYPE_CONTACTED) {
            holder.top_badge.visibility = View.GONE
        } else {
            holder.top_badge.visibility = View.VISIBLE
            val quoteService = quoteBid.quoteService
            if (quoteService != null && quoteService.isTopPro(categoryId)) {
                holder.top_badge.setImageResource(R.drawable.badge_top_pro)
            } else if (quoteService != null && quoteService.isVIP(categoryId)) {
                holder.top_badge.setImageResource(R.drawable.badge_vip)
            } else if (quoteService != null && quoteService.isAuthorized()) {
                holder.top_badge.setImageResource(R.drawable.badge_authorized)
            } else {
                holder.top_badge.visibility = View.GONE
            }
        }

        holder.text_business_name.text = quoteBid.quoteService?.business_name

        val avgRating = quoteBid.quoteService?.avgRating ?: "0.0" // FIXME: Use number type
        // The comma variant covers locales whose decimal separator is a comma. Any other zero
        // spelling, such as "0", still shows the panel.
        if (avgRating == "0.0" || avgRating == "0,0") {
            holder.panel_rating.visibility = View.GONE
        } else {
            holder.panel_rating.visibility = View.VISIBLE
            holder.text_rating.text = avgRating
            // The default-locale `DecimalFormat` is parsed with a `ParsePosition`, which returns
            // null instead of throwing on unparsable text; null becomes a 0f rating. "4.5" gives
            // 4.5f.
            val rating = DecimalFormat.getInstance().parse(avgRating, ParsePosition(0))
            holder.rating_bar.rating = rating?.toFloat() ?: 0f
            holder.text_rating_count.text =
                String.format(context.getString(R.string.rating_count), quoteBid.quoteService?.feedback_count)
        }

        val hiredCount: String = quoteBid.quoteService?.hired_count ?: "0"
        // The text is still formatted when the count is "0"; only the visibility hides it.
        holder.text_hired_count.visibility = if (hiredCount == "0") View.GONE else View.VISIBLE
        holder.text_hired_count.text = String.format(context.getString(R.string.hired_count), hiredCount)

        // All three certificate panels are reset first, so at most one shows. The priority is
        // company confirmed, then identity, then phone.
        holder.panel_certificate_business.visibility = View.GONE
        holder.panel_certificate_identity.visibility = View.GONE
        holder.panel_certificate_phone.visibility = View.GONE

        if (quoteBid.quoteService?.is_company_confirmed == "1") {
            holder.panel_certificate_business.visibility = View.VISIBLE
        } else if (quoteBid.providerUser?.is_identity_confirmed == "1") {
            holder.panel_certificate_identity.visibility = View.VISIBLE
        } else if (quoteBid.providerUser?.is_phone_confirmed == "1") {
            holder.panel_certificate_phone.visibility = View.VISIBLE
        }

        holder.bottom_badge.visibility = if (type == TYPE_SENT_ON) View.VISIBLE else View.GONE

        holder.panel_latest_message.visibility = View.GONE
        // Recommended rows never show a latest message. For other types, a rejected bid shows a
        // fixed rejection text with an empty time.
        if (type != TYPE_RECOMMEND) {
            val latestMessage =
                if (isRejected) "專家回覆無法提供此需求"
                else quoteBid.latestMessage()
            val latestMessageDate =
                if (isRejected) ""
                else StringUtils.formatIntervalDate(
                    quoteBid.quoteActivity?.created?.let {
                        StringUtils.parseYyyyMmDdHHMmSs(it)
                    } ?: Date()
                )
            // An empty message leaves the panel hidden from the reset above.
            if (latestMessage != "") {
                holder.panel_latest_message.visibility = View.VISIBLE
                holder.text_latest_message.text = latestMessage
                holder.text_message_time.text = latestMessageDate
            }
        }

        holder.text_profile_page.visibility = if (type == TYPE_RECOMMEND) View.VISIBLE else View.GONE

        var priceInfo: PricingInfo? = null
        // A price text containing "$" is split into amount and unit. For example, "$1200/hr" loses
        // the "$", splits into ["1200","hr"], and formats as "$1,200" with unit "/hr". Without a
        // "/" the unit is empty and the unit view shows just "/".
        val priceText = quoteBid.getPriceText()
        if (priceText.contains("\$")) {
            val array = priceText.replace("\$", "").split("/")
            val price = DecimalFormat("#,###").format(array[0].toInt())
            val priceUnit = if (array.size >= 2) array[1] else ""
            holder.panel_quoted_price_after_chat.visibility = View.GONE
            holder.panel_quoted_price.visibility = View.VISIBLE
            holder.text_price.text = "\$$price"
            holder.text_price_unit.text = "/$priceUnit"
            // `priceInfo` holds the formatted amount and unit so the profile-page callbacks
            // receive the same values the card shows.
            priceInfo = PricingInfo(price, priceUnit)
        } else {
            holder.panel_quoted_price_after_chat.visibility = View.VISIBLE
            holder.panel_quoted_price.visibility = View.GONE
            // Without "$", the card shows the after-chat panel, and the callbacks get the
            // on-site-price template text with an empty unit.
            priceInfo = PricingInfo(context.getString(R.string.template_on_site_price), "")
        }

        holder.itemView.setOnClickListener {
            // Missing service or request ids are passed as empty strings rather than null.
            val quoteServiceId = quoteBid.quoteService?.id ?: ""
            val quoteRequestId = quoteBid.quote_request_id ?: ""
            val quoteBidId = quoteBid.id

            when (type) {
                TYPE_HIRED_ON -> {
                    callback?.toChatRoom(quoteRequestId, quoteBidId)
                }
                TYPE_CONTACTED -> {
                    if (isProviderReply) {
                        callback?.toChatRoom(quoteRequestId, quoteBidId)
                    } else {
                        callback?.toProfilePageWaitingForReply(quoteServiceId)
                    }
                }
                TYPE_SENT_ON -> {
                    // The condition reduces to: activity type is "2" and either the bid is
                    // auto-quoted or contact-charged, or the requestor has not read it
                    // (`is_requestor_readed` is "0"). Such bids open the quote-only profile page;
                    // all other sent bids open the chat room.
                    if (
                        (!(quoteBid.is_auto_quote != "1" && quoteBid.is_contact_charge != "1") && quoteBid.quoteActivity?.quote_activity_type_id == "2") ||
                        (quoteBid.is_auto_quote != "1" && quoteBid.is_contact_charge != "1" && quoteBid.quoteActivity?.quote_activity_type_id == "2" && quoteBid.is_requestor_readed == "0")
                    ) {
                        callback?.toProfilePageOnlyQuote(quoteServiceId, quoteBidId, priceInfo, quoteBid)
                    } else {
                        callback?.toChatRoom(quoteRequestId, quoteBidId)
                    }
                }
                TYPE_RECOMMEND -> {
                    callback?.toProfilePageWantProviderQuote(quoteServiceId, quoteBidId, priceInfo)
                }
            }
        }
    }

    /**
     * Each field caches one child of `cell_quote_list` by id, looked up once when the cell is
     * inflated.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image_profile = itemView.findViewById<ImageView>(R.id.image_profile)
        val image_hired = itemView.findViewById<ImageView>(R.id.image_hired)
        val text_unread_count = itemView.findViewById<TextView>(R.id.text_unread_count)
        val panel_message_preview = itemView.findViewById<LinearLayout>(R.id.panel_message_preview)
        val image_message_status = itemView.findViewById<ImageView>(R.id.image_message_status)
        val text_message_status = itemView.findViewById<TextView>(R.id.text_message_status)
        val top_badge = itemView.findViewById<ImageView>(R.id.top_badge)
        val panel_provider_reject = itemView.findViewById<LinearLayout>(R.id.panel_provider_reject)
        val text_business_name = itemView.findViewById<TextView>(R.id.text_business_name)
        val panel_rating: LinearLayout = itemView.findViewById(R.id.panel_rating)
        val text_rating = itemView.findViewById<TextView>(R.id.text_rating)
        val rating_bar = itemView.findViewById<BaseRatingBar>(R.id.rating_bar)
        val text_rating_count = itemView.findViewById<TextView>(R.id.text_rating_count)
        val text_hired_count = itemView.findViewById<TextView>(R.id.text_hired_count)
        val panel_certificate_business =
            itemView.findViewById<LinearLayout>(R.id.panel_certificate_business)
        val panel_certificate_identity =
            itemView.findViewById<LinearLayout>(R.id.panel_certificate_identity)
        val panel_certificate_phone =
            itemView.findViewById<LinearLayout>(R.id.panel_certificate_phone)
        val bottom_badge = itemView.findViewById<ImageView>(R.id.bottom_badge)
        val panel_quoted_price_after_chat =
            itemView.findViewById<LinearLayout>(R.id.panel_quoted_price_after_chat)
        val panel_quoted_price = itemView.findViewById<LinearLayout>(R.id.panel_quoted_price)
        val text_price = itemView.findViewById<TextView>(R.id.text_price)
        val text_price_unit = itemView.findViewById<TextView>(R.id.text_price_unit)
        val panel_latest_message =
            itemView.findViewById<ConstraintLayout>(R.id.panel_latest_message)
        val text_latest_message = itemView.findViewById<TextView>(R.id.text_latest_message)
        val text_message_time = itemView.findViewById<TextView>(R.id.text_message_time)
        val text_profile_page = itemView.findViewById<TextView>(R.id.text_profile_page)
        /**
         * This overlay is shown only for rejected bids, dimming the card beneath the reject panel.
         */
        val view_mask = itemView.findViewById<View>(R.id.view_mask)
    }
}

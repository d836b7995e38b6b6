/*
 * Renders pros as RecyclerView rows. Each ProList entry is bound to an avatar, a tag badge, a
 * rating, a hired count, certificate panels, an activity badge, a description and a price panel,
 * and a tap on a row is sent to the view model. Data enters only through setData, and getItemCount
 * and onBindViewHolder read the same list. Rows are recycled, so every step that shows or hides a
 * view sets visibility in each branch, and a reused row keeps no state from the pro it showed
 * before.
 */
package com.bradelia.consumer.request.prosearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bradelia.consumer.R
import com.sydetec.pro_app.lib.model.quote_categories.Certificate
import com.sydetec.pro_app.lib.model.quote_categories.ProActiveType
import com.sydetec.pro_app.lib.model.quote_categories.ProList
import com.sydetec.pro_app.lib.model.quote_categories.ProTag
import com.willy.ratingbar.BaseRatingBar
import java.text.DecimalFormat
import java.text.ParseException

class ProSearchAdapter(private val viewModel: ProSearchViewModel): RecyclerView.Adapter<ProSearchAdapter.ViewHolder>() {
    private var proList: List<ProList> = listOf()
    /**
     * Read once when the adapter is built, so a later change to the view model's category does not
     * reach the tag lookups below.
     */
    private val categoryId= viewModel.simpleCategory.id

    /**
     * Looks up every child view once per inflated cell, so binding only assigns values and does
     * not search the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image_profile: ImageView
        val top_badge: ImageView
        val text_business_name: TextView

        val panel_rating: LinearLayout
        val text_rating: TextView
        val rating_bar: BaseRatingBar
        val text_rating_count: TextView
        val text_hired_count: TextView

        val panel_certificate_business: LinearLayout
        val panel_certificate_identity: LinearLayout
        val bottom_badge: ImageView

        val panel_quoted_price_after_chat: LinearLayout
        val panel_quoted_price: LinearLayout
        val text_price: TextView
        val text_price_unit: TextView

        val text_description: TextView

        init {
            image_profile = itemView.findViewById(R.id.image_profile)
            top_badge = itemView.findViewById(R.id.top_badge)
            text_business_name = itemView.findViewById(R.id.text_business_name)

            panel_rating = itemView.findViewById(R.id.panel_rating)
            text_rating = itemView.findViewById(R.id.text_rating)
            rating_bar = itemView.findViewById(R.id.rating_bar)
            text_rating_count = itemView.findViewById(R.id.text_rating_count)
            text_hired_count = itemView.findViewById(R.id.text_hired_count)

            panel_certificate_business = itemView.findViewById(R.id.panel_certificate_business)
            panel_certificate_identity = itemView.findViewById(R.id.panel_certificate_identity)
            bottom_badge = itemView.findViewById(R.id.bottom_badge)

            panel_quoted_price_after_chat = itemView.findViewById(R.id.panel_quoted_price_after_chat)
            panel_quoted_price = itemView.findViewById(R.id.panel_quoted_price)
            text_price = itemView.findViewById(R.id.text_price)
            text_price_unit = itemView.findViewById(R.id.text_price_unit)

            text_description = itemView.findViewById(R.id.text_description)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself, and the parent is
        // still passed so the cell's layout params are applied.
        val itemView = inflater.inflate(R.layout.cell_pro_search, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return proList.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context

        val info = proList[position]

        // image_profile
        Glide.with(holder.itemView).load(info.info?.attachment?.amazon_s3_thumb_url)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder_business_avatar))
                .apply(RequestOptions.circleCropTransform())
                .into(holder.image_profile)

        // The tag depends on the category captured at construction, so the same pro can get a
        // different badge in another category.
        when(info.info?.quoteService?.proTag(categoryId)) {
            ProTag.TOP -> {
                holder.top_badge.visibility = View.VISIBLE
                holder.top_badge.setImageResource(R.drawable.badge_top_pro)
            }
            ProTag.AUTHORIZED -> {
                holder.top_badge.visibility = View.VISIBLE
                holder.top_badge.setImageResource(R.drawable.badge_authorized)
            }
            ProTag.VIP -> {
                holder.top_badge.visibility = View.VISIBLE
                holder.top_badge.setImageResource(R.drawable.badge_vip)
            }
            // A missing info or quoteService makes the chain null, and it is treated like NONE.
            ProTag.NONE, null -> {
                holder.top_badge.visibility = View.GONE
            }
        }

        // business name
        holder.text_business_name.text = info.info?.quoteService?.business_name

        // panel_rating
        val rating = info.info?.quoteService?.rating()?:""
        val ratingCount = info.info?.quoteService?.feedback_count
        // A null rating() has already become "" through the elvis operator, so a missing rating
        // and an empty one both hide the whole panel.
        if (rating == "") {
            holder.panel_rating.visibility = View.GONE
        } else {
            holder.panel_rating.visibility = View.VISIBLE
            holder.text_rating.text = rating
            // The rating text is parsed with the default-locale number format. For example, "4.5"
            // in a US locale fills 4.5 stars. Text that cannot be parsed gives 0 stars, but the
            // text itself still shows.
            holder.rating_bar.rating = try {
                val formatter = DecimalFormat.getInstance()
                val n = formatter.parse(rating)
                n?.toFloat() ?: 0f
            } catch (e: ParseException) {
                e.printStackTrace()
                0f
            }
            holder.text_rating_count.text = String.format(context.getString(R.string.rating_count), ratingCount)
        }

        // text_hired_count
        val hiredCount = info.info?.quoteService?.hired_count
        holder.text_hired_count.text = String.format(context.getString(R.string.hired_count), hiredCount)
        // The label is hidden only when hired_count is exactly the string "0". A null count or any
        // other value keeps it visible.
        holder.text_hired_count.visibility = if (hiredCount == "0") View.GONE else View.VISIBLE

        // certificate
        when(info.info?.user?.certificate()) {
            // At most one certificate panel shows. Any other value, including a null user, hides
            // both.
            Certificate.BusinessPass -> {
                holder.panel_certificate_business.visibility = View.VISIBLE
                holder.panel_certificate_identity.visibility = View.GONE
            }
            Certificate.IdentityPass -> {
                holder.panel_certificate_business.visibility = View.GONE
                holder.panel_certificate_identity.visibility = View.VISIBLE
            }
            else -> {
                holder.panel_certificate_business.visibility = View.GONE
                holder.panel_certificate_identity.visibility = View.GONE
            }
        }

        // bottom_badge
        when(info.info?.quoteService?.proActiveType()) {
            ProActiveType.Active -> {
                holder.bottom_badge.visibility = View.VISIBLE
                holder.bottom_badge.setImageResource(R.drawable.badge_active_pro)
            }
            ProActiveType.New -> {
                holder.bottom_badge.visibility = View.VISIBLE
                holder.bottom_badge.setImageResource(R.drawable.badge_new_pro)
            }
            // A General pro and a missing quote service both hide the activity badge.
            ProActiveType.General, null -> {
                holder.bottom_badge.visibility = View.GONE
            }
        }

        // description
        holder.text_description.text = info.info?.quoteService?.description()

        // price
        val pricingInfo = info.pricing_info
        // The flag must be exactly true to show the after-chat panel. A null pricing_info hides
        // both price panels.
        if (pricingInfo?.isQuotedPriceAfterChat == true) {
            // The after-chat panel replaces the fixed price entirely, so base and unit are not
            // written in this case.
            holder.panel_quoted_price_after_chat.visibility = View.VISIBLE
            holder.panel_quoted_price.visibility = View.GONE
        } else if (pricingInfo != null) {
            holder.panel_quoted_price_after_chat.visibility = View.GONE
            holder.panel_quoted_price.visibility = View.VISIBLE

            // The price and unit are built as text. For example, base "30" and unit "hour" show
            // "$30" and "/ hour".
            holder.text_price.text = "$${pricingInfo?.base}"
            holder.text_price_unit.text = "/ ${pricingInfo?.unit}"
        } else {
            holder.panel_quoted_price_after_chat.visibility = View.GONE
            holder.panel_quoted_price.visibility = View.GONE
        }


        // item click
        holder.itemView.setOnClickListener {
            // The listener is replaced on every bind and captures this position's entry, so a
            // recycled row reports the pro it currently shows.
            viewModel.selectedPro(info)
        }
    }

    /**
     * Stores the given list as it is and redraws every row. Calling code must pass a new list
     * instead of changing the stored one, because the adapter is told nothing about edits made in
     * place.
     */
    fun setData(proList: List<ProList>) {
        this.proList = proList
        notifyDataSetChanged()
    }
}

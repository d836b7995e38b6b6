/*
 * Binds one professional's profile header card in an Epoxy list: logo, status tag, online marker,
 * business name, rating, certificate, payment badge, hired and view counts, and contact buttons.
 * The Holder looks up every child view once in bindView, and bind then fills those views from
 * quoteService and statisticsType. Both lateinit properties must be assigned before bind runs. In
 * bind, a first `when` on statisticsType sets the count text and may hide the contact panel. A
 * second `when` then overrides the contact panel's visibility for two of the types.
 */
package com.bradelia.consumer.profile.epoxymodel

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bradelia.consumer.R
import com.bradelia.consumer.common.LoginUserDataManager
import com.bradelia.consumer.profile.ProStatisticsType
import com.sydetec.pro_app.lib.model.quote_categories.Certificate
import com.sydetec.pro_app.lib.model.quote_request.MyServicesResponseQuoteService
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.utils.StringUtils
import com.willy.ratingbar.BaseRatingBar
import java.util.Date

abstract class ProfileBasicInfoModel : EpoxyModelWithHolder<ProfileBasicInfoModel.Holder>() {
    /**
     * Caches child view references so that bind can reuse them on a recycled row without repeated
     * lookups.
     */
    class Holder : EpoxyHolder() {
        lateinit var cell: View
        lateinit var image_logo: ImageView
        lateinit var image_top_pro: ImageView
        lateinit var text_pro_tag: TextView
        lateinit var text_business_name: TextView
        lateinit var panel_rating: View
        lateinit var text_rating: TextView
        lateinit var rating_bar: BaseRatingBar
        lateinit var text_rating_count: TextView
        lateinit var panel_certificate: View
        lateinit var image_certificate: ImageView
        lateinit var text_certificate: TextView
        lateinit var panel_contact_method: View
        lateinit var text_hired_view_count: TextView
        lateinit var btn_send_message: Button
        lateinit var btn_call_phone: Button
        lateinit var ll_payment: LinearLayout
        lateinit var tv_online: TextView

        override fun bindView(itemView: View) {
            // The cell is looked up as a LinearLayout but stored as a plain View, because bind
            // only uses it to obtain a Context.
            cell = itemView.findViewById<LinearLayout>(R.id.cell)
            image_logo = itemView.findViewById(R.id.image_logo)
            image_top_pro = itemView.findViewById(R.id.image_top_pro)
            text_pro_tag = itemView.findViewById(R.id.text_pro_tag)
            text_business_name = itemView.findViewById(R.id.text_business_name)
            panel_rating = itemView.findViewById<LinearLayout>(R.id.panel_rating)
            text_rating = itemView.findViewById(R.id.text_rating)
            rating_bar = itemView.findViewById(R.id.rating_bar)
            text_rating_count = itemView.findViewById(R.id.text_rating_count)
            panel_certificate = itemView.findViewById<LinearLayout>(R.id.panel_certificate)
            image_certificate = itemView.findViewById(R.id.image_certificate)
            text_certificate = itemView.findViewById(R.id.text_certificate)
            text_hired_view_count = itemView.findViewById(R.id.text_hired_view_count)
            panel_contact_method = itemView.findViewById<ConstraintLayout>(R.id.panel_contact_method)
            btn_send_message = itemView.findViewById<AppCompatButton>(R.id.btn_send_message)
            btn_call_phone = itemView.findViewById<AppCompatButton>(R.id.btn_call_phone)
            ll_payment = itemView.findViewById(R.id.ll_payment)
            tv_online = itemView.findViewById(R.id.tv_online)
        }
    }

    /**
     * Supplies every value shown on the card; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var quoteService: MyServicesResponseQuoteService

    lateinit var loginUserDataManager: LoginUserDataManager

    /**
     * Selects which counts appear and whether the contact panel and button handlers are set up.
     */
    lateinit var statisticsType: ProStatisticsType

    var quoteBid: QuoteBid? = null

    /**
     * Nullable; the send button's handler reads this property at click time, so it uses whatever
     * listener is assigned when the click happens.
     */
    var sendMessageClickedListener: View.OnClickListener? = null

    var callPhoneClickedListener: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        val context = holder.cell.context

        // Thumbnails are circle-cropped; a null attachment or URL leaves the placeholder avatar in
        // place.
        Glide.with(holder.image_logo)
            .load(quoteService.attachment?.amazon_s3_thumb_url)
            .placeholder(R.drawable.placeholder_business_avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(holder.image_logo)

        //MARK:    Status
        if (quoteService.isTopPro()) {
            // Top pro wins over authorized, and authorized wins over VIP. Each branch sets both
            // views' visibility explicitly so a recycled row does not keep the previous item's
            // badge.
            holder.image_top_pro.visibility = View.VISIBLE
            holder.text_pro_tag.visibility =View.GONE
        } else {
            if ( quoteService.isAuthorized()) {
                holder.image_top_pro.visibility = View.GONE
                holder.text_pro_tag.visibility = View.VISIBLE
                holder.text_pro_tag.setText(R.string.pro_tag_type_authorized)
                holder.text_pro_tag.setTextColor(ContextCompat.getColor(context, R.color.color_007AFF))
            } else if (quoteService.isVIP()) {
                holder.image_top_pro.visibility = View.GONE
                holder.text_pro_tag.visibility = View.VISIBLE
                holder.text_pro_tag.setText(R.string.pro_tag_type_vip)
                holder.text_pro_tag.setTextColor(ContextCompat.getColor(context, R.color.color_FFA142))
            } else {
                holder.image_top_pro.visibility = View.GONE
                holder.text_pro_tag.visibility = View.GONE
            }
        }

        // A null user or last-access value is passed as a blank string to calInFiveMinutes.
        holder.tv_online.visibility = if (calInFiveMinutes(quoteService.user?.iphone_last_access ?: "")) View.VISIBLE else View.GONE
        //MARK:    Business name
        holder.text_business_name.text = quoteService.quoteService.business_name

        //MARK:    Ratings
        if (quoteService.quoteService.feedback_count != 0) {
            // A feedback count of zero hides the whole panel; otherwise the count is shown in
            // parentheses, for example 12 becomes "(12)".
            holder.panel_rating.visibility = View.VISIBLE
            holder.text_rating.setText(quoteService.quoteService.avgRating)
            // The rating bar gets the same average-rating string, converted to a float, that the
            // text view shows.
            holder.rating_bar.setRating(quoteService.quoteService.ratingStringConvertFloat(quoteService.quoteService.avgRating))
            holder.text_rating_count.setText("(${quoteService.quoteService.feedback_count})")
        } else {
            holder.panel_rating.visibility = View.GONE
        }

        //MARK:    Certificate
        when (quoteService.user?.certificate()) {
            Certificate.BusinessPass -> {
                holder.panel_certificate.visibility = View.VISIBLE
                holder.image_certificate.setImageResource(R.drawable.ic_pass_blue)
                holder.text_certificate.setText(R.string.pro_business_certificate_pass)
            }
            Certificate.IdentityPass -> {
                holder.panel_certificate.visibility = View.VISIBLE
                holder.image_certificate.setImageResource(R.drawable.ic_id_verify)
                holder.text_certificate.setText(R.string.pro_identity_certificate_pass)
            }
            Certificate.PhonePass -> {
                holder.panel_certificate.visibility = View.VISIBLE
                holder.image_certificate.setImageResource(R.drawable.ic_id_verify)
                holder.text_certificate.setText(R.string.pro_phone_certificate_pass)
            }
            else -> {
                holder.panel_certificate.visibility = View.GONE
            }
        }

        // The merchant flag is a string; only the exact value "1" shows the payment row, and a
        // null user hides it.
        if (quoteService.user?.is_newebpay_merchant == "1") {
            holder.ll_payment.visibility = View.VISIBLE
        } else {
            holder.ll_payment.visibility = View.GONE
        }

        //MARK:    Hired and view count
        holder.text_hired_view_count.visibility = View.VISIBLE
        // The hired/view text is made visible just above, and the UNKNOWN case here hides it
        // again.
        when(statisticsType) {
            ProStatisticsType.UNKNOWN   -> {
                holder.text_hired_view_count.visibility = View.GONE
                holder.panel_contact_method.visibility = View.GONE
            }
            ProStatisticsType.HIRED_AND_REVIEW, ProStatisticsType.WAITING_FOR_REPLY -> {
                var str = ""
                // The hired count is shown only when it is non-null, non-empty and not "0". For
                // example, hired "3" with views "0" yields only the hired text plus two trailing
                // spaces. Hired "0" with views "15" yields only the view text.
                if (quoteService.quoteService.hired_count?.isNullOrEmpty() == false && quoteService.quoteService.hired_count != "0") {
                    str = String.format(context.getString(R.string.pro_hired_count), quoteService.quoteService.hired_count) + "  "
                }
                if (quoteService.quoteService.quote_service_view_count?.isNullOrEmpty() == false && quoteService.quoteService.quote_service_view_count != "0") {
                    str += String.format(context.getString(R.string.pro_review_count), quoteService.quoteService.quote_service_view_count)
                }

                holder.text_hired_view_count.text = str

                // Button handlers are attached only for these two types, and each forwards to the
                // current listener property if one is set.
                holder.btn_send_message.setOnClickListener { sendMessageClickedListener?.onClick(it) }
                holder.btn_call_phone.setOnClickListener { callPhoneClickedListener?.onClick(it) }

            }
            // Shows only the hired count, without the trailing spaces, and always hides the
            // contact panel.
            ProStatisticsType.QUOTE_AND_HIRED, ProStatisticsType.QUOTE_PAGE -> {
                var str = ""
                if (quoteService.quoteService.hired_count?.isNullOrEmpty() == false && quoteService.quoteService.hired_count != "0") {
                    str = String.format(context.getString(R.string.pro_hired_count), quoteService.quoteService.hired_count)
                }

                holder.text_hired_view_count.text = str
                holder.panel_contact_method.visibility = View.GONE
            }
        }

        // Runs after the first `when`, so these visibilities are final. WAITING_FOR_REPLY hides
        // the panel even though its buttons were given handlers above, and other types keep the
        // visibility set earlier.
        when (statisticsType) {
            ProStatisticsType.HIRED_AND_REVIEW -> {
                holder.panel_contact_method.visibility = View.VISIBLE
            }
            ProStatisticsType.WAITING_FOR_REPLY -> {
                holder.panel_contact_method.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    //Las Login 離現在5分鐘內
    fun calInFiveMinutes(date: String): Boolean {
        // The difference is in milliseconds. For example, an access 3 min 30 s ago gives 210000
        // ms, and 210000 / 1000 / 60 = 3, which returns true.
        val diff = Date().time - StringUtils.parseYyyyMmDdHHMmSs(date).time
        val minute = (diff / 1000 / 60).toInt()
        // Integer division truncates, so 5 min 59 s still counts as 5 and returns true. A
        // last-access time in the future gives a negative minute count, which also returns true.
        return minute <= 5
    }
}

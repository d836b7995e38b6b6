/*
 * Binds one chat activity message to a row view that holds several optional panels: a quote
 * request card, a rating card, plain activity text, payment and payment-request cards, a
 * reservation date line and a quick-reply list. Each bind first hides every optional panel and
 * restores the default text style, then picks one panel from the activity's numeric type id and
 * fills it from the message's quote, review or payment data. After that choice, the reservation
 * date line and the quick-reply list are applied on top of any type. Every click is passed to the
 * listener carried by the Payload, so the holder only draws views and reports taps.
 */
package com.bradelia.consumer.inbox.chatkit

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.bradelia.consumer.R
import com.bradelia.consumer.common.custom_ui.CustomDividerItemDecoration
import com.bradelia.consumer.utils.DateUtilsHelper
import com.bradelia.consumer.utils.HyperlinkUtils
import com.sydetec.pro_app.lib.common.formatNumber
import com.sydetec.pro_app.lib.model.quote_bids.ReviewsQuoteRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import com.sydetec.pro_app.lib.utils.StringUtils
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.ShapeImageView
import com.willy.ratingbar.BaseRatingBar
import java.util.Date

/**
 * The holder receives the same payload object on every bind and casts it to Payload there, so any
 * other payload type fails at the first bind. The only state that outlives a bind is the
 * quick-reply adapter.
 */
internal class ActivityHolder(itemView: View, payload: Any) :
        MessageHolders.BaseMessageViewHolder<ActivityMessage>(itemView, payload) {

    /**
     * Stays null until the first message with reply items is bound. Its null state tells onBind
     * whether the reply list still needs its layout manager and divider.
     */
    private var adapter: QuickReplyAdapter? = null

    /**
     * Every view is looked up once when the holder is created and reused for every message it
     * binds, so each bind must set or hide every view it touches.
     */
    private val panel_request: ConstraintLayout = itemView.findViewById(R.id.panel_request)
    private val image_avatar: ShapeImageView = itemView.findViewById(R.id.image_avatar)
    private val text_request_info: TextView = itemView.findViewById(R.id.text_request_info)
    private val text_request_note: TextView = itemView.findViewById(R.id.text_request_note)
    private val text_pro_phone: TextView = itemView.findViewById(R.id.text_pro_phone)
    private val ll_pro_phone: LinearLayout = itemView.findViewById(R.id.ll_pro_phone)
    private val text_request_time: TextView = itemView.findViewById(R.id.text_request_time)

    private val panel_rating: LinearLayout = itemView.findViewById(R.id.panel_rating)
    private val text_rating_title: TextView = itemView.findViewById(R.id.text_rating_title)
    private val rating_bar: BaseRatingBar = itemView.findViewById(R.id.rating_bar)
    private val text_feedback: TextView = itemView.findViewById(R.id.text_feedback)
    private val text_rating_time: TextView = itemView.findViewById(R.id.text_rating_time)

    /**
     * Used by most activity types as the main line of text. Its colour, typeface, click listener
     * and visibility are reset at the start of each bind.
     */
    private val text_activity: TextView = itemView.findViewById(R.id.text_activity)

    private val pro_invite_rating: BaseRatingBar = itemView.findViewById(R.id.pro_invite_rating)
    private val pro_invite_hire: AppCompatButton = itemView.findViewById(R.id.pro_invite_hire)

    private val text_get_pro_phone: TextView = itemView.findViewById(R.id.text_get_pro_phone)
    private val message_time: TextView = itemView.findViewById(R.id.messageTime)
    private val tvReserveDate: TextView = itemView.findViewById(R.id.tv_reserve_date)

    /**
     * Shown for any message whose replyItems is not null, whatever its type id.
     */
    private val panel_quick_reply: LinearLayout = itemView.findViewById(R.id.panel_quick_reply)
    private val list_quick_reply: RecyclerView = itemView.findViewById(R.id.list_quick_reply)

    // Payment request card
    private val req_payment_card: View = itemView.findViewById(R.id.req_payment_card)
    private val img_req_payment_hint: AppCompatImageView = itemView.findViewById(R.id.img_req_payment_hint)
    private val text_req_payment_title: AppCompatTextView = itemView.findViewById(R.id.text_req_payment_title)
    private val text_req_payment_amount: AppCompatTextView = itemView.findViewById(R.id.text_req_payment_amount)
    private val text_req_payment_message_title: AppCompatTextView = itemView.findViewById(R.id.text_req_payment_message_title)
    private val text_req_payment_message: AppCompatTextView = itemView.findViewById(R.id.text_req_payment_message)
    private val btn_req_payment_action: AppCompatButton = itemView.findViewById(R.id.btn_req_payment_action)
    private val panel_req_payment_record: LinearLayout = itemView.findViewById(R.id.panel_req_payment_record)
    private val text_req_payment_time: TextView = itemView.findViewById(R.id.text_req_payment_time)

    // Payment status card
    private val payment_card: View = itemView.findViewById(R.id.payment_card)
    private val img_payment_hint: AppCompatImageView = itemView.findViewById(R.id.img_payment_hint)
    private val text_payment_status: AppCompatTextView = itemView.findViewById(R.id.text_payment_status)
    private val text_payment_status_supplement: AppCompatTextView = itemView.findViewById(R.id.text_payment_status_supplement)
    private val text_payment_title: AppCompatTextView = itemView.findViewById(R.id.text_payment_title)
    private val text_payment_amount: AppCompatTextView = itemView.findViewById(R.id.text_payment_amount)
    private val text_payment_message_title: AppCompatTextView = itemView.findViewById(R.id.text_payment_message_title)
    private val text_payment_message: AppCompatTextView = itemView.findViewById(R.id.text_payment_message)
    private val btn_payment_action: AppCompatButton = itemView.findViewById(R.id.btn_payment_action)
    private val panel_payment_record: LinearLayout = itemView.findViewById(R.id.panel_payment_record)
    private val text_payment_time: TextView = itemView.findViewById(R.id.text_payment_time)

    /**
     * Nested scrolling is turned off at the end of every bind.
     */
    private val inline_scrollview: NestedScrollView = itemView.findViewById(R.id.inline_scrollview)

    /**
     * Steps run in a fixed order. The reset block comes first, then the per-type branch, then the
     * reservation date and quick-reply checks. Because the last two run after the branch, a
     * message with reply items hides the time label even when its branch had shown it.
     */
    override fun onBind(data: ActivityMessage?) {
        val context = itemView.context
        // The cast runs on every bind and throws ClassCastException if the adapter passed anything
        // other than a Payload.
        val payload = payload as Payload
        // The holder is recycled between messages, so a panel, colour or click listener left by
        // the previous message would show on the next one. Each branch below only turns on what it
        // needs.
        text_activity.visibility = View.GONE
        text_activity.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
        text_activity.setTypeface(null, Typeface.NORMAL)
        text_activity.setOnClickListener(null)
        panel_request.visibility = View.GONE
        panel_rating.visibility = View.GONE
        pro_invite_rating.visibility = View.GONE
        pro_invite_hire.visibility = View.GONE
        text_get_pro_phone.visibility = View.GONE
        panel_quick_reply.visibility = View.GONE
        req_payment_card.visibility = View.GONE
        payment_card.visibility = View.GONE
        // Visible by default. The request, rating and type 21 branches hide it because their
        // panels carry their own time, and reply items hide it too.
        message_time.visibility = View.VISIBLE
        message_time.text = StringUtils.formatHHmm(data?.createdAt)

        // The type id is held as a string. A null or non-numeric id gives null, which matches no
        // case and falls to the else branch. For example, "12" becomes 12 and shows the rating
        // panel.
        when (data?.activity?.type_id?.toIntOrNull()) {
            // From here on the type branches use data without a null check, because the when
            // subject was non-null only if data was non-null.
            2 -> {
                message_time.visibility = View.GONE
                panel_request.visibility = View.VISIBLE
                Glide.with(itemView.context)
                        .load(data.quoteBid.quoteService?.attachment?.amazon_s3_original_url)
                        .placeholder(R.drawable.placeholder_business_avatar)
                        .circleCrop()
                        .into(image_avatar)
                // The info text is the request title and the bid price on two lines. The note
                // falls back to a template string when the bid has no price note.
                text_request_info.text = quoteInfo(context, data.quoteRequest, data.quoteBid)
                text_request_note.text = quoteNote(context, data.quoteBid)
                // Links in the note are styled only when the bid's isAgreeToContact() is true.
                // Otherwise the note stays plain text.
                if (data.quoteBid.isAgreeToContact()) {
                    val hyperlinkUtils = HyperlinkUtils(context)
                    hyperlinkUtils.checkWeb(text_request_note, quoteNote(context, data.quoteBid), ContextCompat.getColor(context, R.color.colorPrimary))
                }
                // The flag given to getPhoneNumber is false when contact is agreed and true when
                // it is not. An empty or null result hides the whole phone row.
                val phoneNum = if (data.quoteBid.isAgreeToContact()) data.quoteBid.quoteService?.getPhoneNumber(false) else data.quoteBid.quoteService?.getPhoneNumber(true)
                if (phoneNum.isNullOrEmpty()) {
                    ll_pro_phone.visibility = View.GONE
                } else {
                    ll_pro_phone.visibility = View.VISIBLE
                    text_pro_phone.text = phoneNum
                    text_request_time.text = StringUtils.formatHHmm(data.createdAt)
                    text_pro_phone.setOnClickListener {
                        payload.onChatActionListener.onCallPhoneClicked()
                    }
                }
            }
            // Both type ids share one rating card. Its content comes from param1, which is parsed
            // as JSON into a ReviewsQuoteRequest.
            12, 13 -> {
                message_time.visibility = View.GONE
                panel_rating.visibility = View.VISIBLE
                // The non-null assertion relies on the when subject having matched, which requires
                // data.activity to be non-null.
                val reviewsQuoteRequest = Gson().fromJson(data.activity!!.param1, ReviewsQuoteRequest::class.java)
                text_rating_title.text = data.messageText
                // The bar shows is_satisfied as a float. For example, a value of 4 draws four
                // units on the bar.
                rating_bar.rating = reviewsQuoteRequest.is_satisfied.toFloat()
                text_feedback.text = reviewsQuoteRequest.feedback
                if (data.quoteBid.isAgreeToContact()) {
                    val hyperlinkUtils = HyperlinkUtils(context)
                    hyperlinkUtils.checkWeb(text_feedback, reviewsQuoteRequest.feedback ?: "", ContextCompat.getColor(context, R.color.colorPrimary))
                }
                // A null or empty feedback hides the feedback line, so the card shows only the
                // title, the bar and the time.
                if (reviewsQuoteRequest.feedback.isNullOrEmpty()) {
                    text_feedback.visibility = View.GONE
                } else {
                    text_feedback.visibility = View.VISIBLE
                }
                text_rating_time.text = StringUtils.formatHHmm(data.createdAt)
            }
            // The only branch that shows text_activity in the accent colour and bold and makes it
            // clickable. The reset block undoes both on the next bind.
            21 -> {
                message_time.visibility = View.GONE
                text_activity.visibility = View.VISIBLE
                text_activity.text = data.messageText
                text_activity.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                text_activity.setTypeface(null, Typeface.BOLD)
                text_activity.setOnClickListener {
                    payload.onChatActionListener.onMyRequestClicked()
                }
            }
            // The hire button appears only when the message text contains a fixed phrase. Any
            // other text under this type hides it.
            35 -> {
                text_activity.visibility = View.VISIBLE
                text_activity.text = data.messageText
                if (data.messageText?.contains("是否確認僱用此專家？") == true) {
                    pro_invite_hire.visibility = View.VISIBLE
                    pro_invite_hire.setOnClickListener {
                        payload.onChatActionListener.onHireClicked()
                    }
                } else {
                    pro_invite_hire.visibility = View.GONE
                }
            }
            50 -> {
                text_activity.visibility = View.VISIBLE
                text_activity.text = data.messageText
                // This branch needs an exact match of the whole message text, not a contains
                // check. The phone line is not reset to gone when the text differs, so it relies
                // on the reset block above.
                if (data.messageText == "您已取得專家電話資訊") {
                    text_get_pro_phone.visibility = View.VISIBLE
                    val quoteService = data.quoteBid.quoteService
                    text_get_pro_phone.text = quoteService?.getPhoneNumber(false)
                    text_get_pro_phone.setOnClickListener {
                        payload.onChatActionListener.onCallPhoneClicked()
                    }
                }
            }
            // Besides the text, this type shows the invite rating bar, and touching the bar
            // reports a rating tap.
            51 -> {
                text_activity.visibility = View.VISIBLE
                text_activity.text = data.messageText
                pro_invite_rating.visibility = View.VISIBLE
                // An OnTouchListener runs for every MotionEvent of a gesture (down, move, up), not
                // once per tap, so the rating action runs only on the up event. There the return
                // value of performClick decides whether the event is consumed.
                pro_invite_rating.setOnTouchListener { v: View, event: MotionEvent? ->
                    if (event?.action == MotionEvent.ACTION_UP) {
                        payload.onChatActionListener.onRatingClicked()
                        v.performClick()
                    } else {
                        false
                    }
                }
            }
            in 60..75 -> {
                // Type ids 60 to 75 all go through this branch. param1 holds the payment id used
                // to find the payment entry, and param2 chooses which card is drawn.
                text_activity.visibility = View.VISIBLE
                val payment_id = data?.activity?.param1
                val param2 = data?.activity?.param2
                // This picks the first payment entry whose payment id equals param1. With no
                // match, or with no payment data, paymentData and payment are null, so the card
                // fields show nothing while the text line still renders.
                val paymentData = data?.paymentData?.firstOrNull { it.payment.id == payment_id }
                val payment = paymentData?.payment
                // The suffix added here is a space and two characters. The clickable span below
                // covers exactly the last three characters, so only the suffix opens the payment
                // record.
                val record = "${data?.messageText} 閱讀"
                val spannableString = SpannableString(record)
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        payload.onChatActionListener.onPaymentRecordClicked(paymentData)
                    }

                    // Overriding updateDrawState keeps the suffix in the accent colour but drops
                    // the default link underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                        ds.isUnderlineText = false
                    }
                }, spannableString.length - 3, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text_activity.text = spannableString
                // Without LinkMovementMethod, the ClickableSpan would draw but would never receive
                // taps.
                text_activity.movementMethod = LinkMovementMethod.getInstance()
                // Only the values "payment" and "request_payment" draw a card. Any other param2
                // leaves both cards hidden and shows only the text line.
                if (param2 == "payment") {
                    val paymentCard = paymentData?.payment_card
                    // Colours come from the server as hex digits without a leading '#'. A null or
                    // empty value falls back to the default digits, which become "#666666" when
                    // the '#' is added at parse time.
                    val labelColor = if (paymentCard?.label_color.isNullOrEmpty()) {
                        "666666"
                    } else {
                        paymentCard?.label_color ?: ""
                    }
                    val subLabelColor = if (paymentCard?.sub_label_color.isNullOrEmpty()) {
                        "666666"
                    } else {
                        paymentCard?.sub_label_color ?: ""
                    }
                    payment_card.visibility = View.VISIBLE
                    text_payment_title.text = payment?.title
                    val amountDisplay = String.format(context.getString(R.string.format_dollar_sign), payment?.amount?.formatNumber())
                    text_payment_amount.text = amountDisplay
                    text_payment_status.text = paymentCard?.label
                    // The label colour tints the status background, while the sub-label colour is
                    // used as the supplement's text colour.
                    text_payment_status.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#$labelColor"))
                    text_payment_status_supplement.text = paymentCard?.sub_label
                    text_payment_status_supplement.setTextColor(Color.parseColor("#$subLabelColor"))
                    text_payment_message_title.text = paymentCard?.card_title
                    text_payment_message.text = paymentCard?.card_message
                    // A missing card or a null or empty actions list hides the button.
                    if (paymentCard?.actions.isNullOrEmpty()) {
                        btn_payment_action.visibility = View.GONE
                    } else {
                        btn_payment_action.visibility = View.VISIBLE
                        // Only the first action of the card is shown and passed back on click,
                        // even if the list holds more.
                        btn_payment_action.text = paymentCard?.actions?.first()?.action_text
                        btn_payment_action.setOnClickListener {
                            // The click reads paymentCard again when the tap happens. Because
                            // paymentCard is a local val, it still refers to this bind's card.
                            payload.onChatActionListener.onPaymentCardButtonClicked(payment, paymentCard?.actions?.first())
                        }
                    }
                    img_payment_hint.setOnClickListener {
                        payload.onChatActionListener.onPaymentCardHintClicked()
                    }
                    panel_payment_record.setOnClickListener {
                        payload.onChatActionListener.onPaymentRecordClicked(paymentData)
                    }
                    text_payment_time.text = StringUtils.formatHHmm(data.createdAt)
                }
                if (param2 == "request_payment") {
                    val requestPaymentCard = paymentData?.request_payment_card
                    req_payment_card.visibility = View.VISIBLE
                    text_req_payment_title.text = payment?.title
                    // The request card shows total_amount, while the payment card above shows
                    // amount. Both go through the same dollar-sign format resource.
                    val amountDisplay = String.format(context.getString(R.string.format_dollar_sign), payment?.total_amount?.formatNumber())
                    text_req_payment_amount.text = amountDisplay
                    text_req_payment_message_title.text = requestPaymentCard?.card_title
                    text_req_payment_message.text = requestPaymentCard?.card_message
                    // The request card shows either the record panel or the action button, never
                    // both. A missing card or a null or empty actions list shows the record panel.
                    if (requestPaymentCard?.actions.isNullOrEmpty()) {
                        panel_req_payment_record.visibility = View.VISIBLE
                        btn_req_payment_action.visibility = View.GONE
                    } else {
                        panel_req_payment_record.visibility = View.GONE
                        btn_req_payment_action.visibility = View.VISIBLE
                        // The first action is captured once here, and the click passes only its
                        // action field, not the whole action object.
                        val action = requestPaymentCard?.actions?.first()
                        btn_req_payment_action.text = action?.action_text
                        btn_req_payment_action.setOnClickListener {
                            payload.onChatActionListener.onRequestPaymentActionClicked(payment, action?.action)
                        }
                    }
                    img_req_payment_hint.setOnClickListener {
                        payload.onChatActionListener.onPaymentCardHintClicked()
                    }
                    // The listener is set even when the panel is hidden, so it only takes effect
                    // when the card has no actions.
                    panel_req_payment_record.setOnClickListener {
                        payload.onChatActionListener.onPaymentRecordClicked(paymentData)
                    }
                    text_req_payment_time.text = StringUtils.formatHHmm(data.createdAt)
                }
            }
            else -> {
                // This branch also serves type ids 89 and 90, whose reservation line is added by
                // the check below.
                text_activity.visibility = View.VISIBLE
                text_activity.text = data?.messageText
            }
        }

        // This check compares the raw string ids, so it runs apart from the when above and can add
        // a line to whatever that branch drew.
        if (data?.activity?.type_id == "89" || data?.activity?.type_id == "90") {
            tvReserveDate.visibility = View.VISIBLE
            // A missing param1 or param2 falls back to the current time, so a missing bound shows
            // now instead of leaving the line empty.
            val reserveStartDate = data?.activity?.param1?.let { DateUtilsHelper().convertUTCTime(it) } ?: Date()
            val reserveEndDate = data?.activity?.param2?.let { DateUtilsHelper().convertUTCTime(it) } ?: Date()
            // The line has the form start date, start time, '~', end time. The end date is never
            // printed, so a range that crosses midnight shows only its end hour.
            val reserveStr = DateUtilsHelper().bestFormatForLocale(reserveStartDate, DateUtilsHelper.DateFormats.YEAR_MONTH_DAY_WHOLE) +
                    " " + DateUtilsHelper().bestFormatForLocale(reserveStartDate, DateUtilsHelper.DateFormats.HOUR_MINUTES) +
                    "~" +  DateUtilsHelper().bestFormatForLocale(reserveEndDate, DateUtilsHelper.DateFormats.HOUR_MINUTES)
            tvReserveDate.text = reserveStr
        } else {
            tvReserveDate.visibility = View.GONE
        }

        // Any non-null list shows the panel, even an empty one. The panel was hidden in the reset
        // block, so messages without replies stay clean.
        if (data?.replyItems != null) {
            message_time.visibility = View.GONE
            panel_quick_reply.visibility = View.VISIBLE

            // The layout manager and divider are attached only on the first bind of this
            // holder. Without the guard, each bind would stack another divider decoration. The
            // adapter is rebuilt on every bind from this message's replyItems.
            if (adapter == null) {
                list_quick_reply.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                list_quick_reply.addItemDecoration(CustomDividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider)!!))
            }
            adapter = QuickReplyAdapter(data, data.replyItems, payload)
            list_quick_reply.adapter = adapter
        }

        // Turning this off keeps the inline scroll view from taking part in nested scrolling with
        // the chat list.
        inline_scrollview.isNestedScrollingEnabled = false
    }

    /**
     * When price_note is null or empty, the template string is returned. Otherwise the note itself
     * is returned, and the trailing elvis is never reached.
     */
    private fun quoteNote(context: Context, quoteBid: QuoteBid): String {
        return if (quoteBid.price_note.isNullOrEmpty()) context.getString(R.string.template_on_site_price_note) else quoteBid.price_note ?: ""
    }

    /**
     * A null or empty price text falls back to the on-site template. For example, title "Repair"
     * with price "500" gives "Repair\n500".
     */
    private fun quoteInfo(context: Context, quoteRequest: QuoteRequest, quoteBid: QuoteBid): String {
        val priceText = if (quoteBid.getPriceText().isNullOrEmpty()) context.getString(R.string.template_on_site_price) else quoteBid.getPriceText()
        return "${quoteRequest.title}\n$priceText"
    }
}

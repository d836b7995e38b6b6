/*
 * Holds one provider's bid on a quote request, as the server's string fields, and derives display
 * state from them: price text, auto-quote and contact-charge status, new-customer checks and
 * whether a fee counts as paid. getPriceText builds its result through isAutoQuote and priceUnit,
 * and both let the on-site-visit and more-information flags blank out the price or its unit. The
 * class is Parcelable. writeToParcel and CREATOR.createFromParcel walk the fields in one fixed
 * order, and the nested QuoteService, QuoteActivity, User and reserve list each follow a 1/0
 * presence int, so adding or moving a field means changing both sides together.
 */
package com.sydetec.pro_app.lib.model.quote_request

import android.os.Parcel
import android.os.Parcelable
import com.sydetec.pro_app.lib.model.MessagePreviewForConsumer
import com.sydetec.pro_app.lib.model.QuoteActivity
import com.sydetec.pro_app.lib.model.ReserveItem
import com.sydetec.pro_app.lib.model.User

/**
 * The flag-like fields are nullable Strings, and the checks below test them against the exact
 * value "1", so null, "0", "" or "true" all read as false.
 */
class QuoteBid(
    var id: String,
    var created: String?,
    var quote_request_id: String?,
    var quote_service_id: String?,
    var provider_user_id: String?,
    var quote_status_id: String?,
    var provider_status_id: String?,
    var provider_status_on: String?,
    var flat_rate_at: String?,
    var hourly_rate_at: String?,
    var hourly_rate_for: String?,
    var price_note: String?,
    var quote_sent_on: String?,
    var quote_last_update_on: String?,
    var hired_on: String?,
    var completed_on: String?,
    var closed_on: String?,
    var quote_amount: String?,
    var message_count: String?,
    var total_site_fee: String?,
    var is_on_site_visit_required_for_quote: String?,
    var is_more_information_required: String?,
    var is_interested: String?,
    var is_requestor_rejected: String?,
    var is_provider_readed: String?,
    var is_provider_refunded: String?,
    var is_provider_archived: String?,
    var provider_last_read_on: String?,
    var requestor_last_read_on: String?,
    var is_requestor_readed: String?,
    var requestor_note: String?,
    var provider_tag: String?,
    var QuoteService: QuoteService?,
    var QuoteActivity: QuoteActivity?,
    var ProviderUser: User?,
    var review_requested_at: String?,
    var is_auto_quote: String?,
    var pricing_unit: String?,
    var price_display: String?,
    var is_can_not_quote: String?,
    var is_want_to_contact_provider: String?,
    var unread_count: Int,
    val is_provider_received_phone: String?,
    val is_narrow_match: String?,
    val narrow_status_id: String?,
    val discounted_total_site_fee: String?,
    val discounted_reason: String?,
    val reason: String?,
    val is_contact_charge: String?,
    val contact_provider_on: String?,
    val is_preserve: String?,
    var reserve: List<ReserveItem>?
) : Parcelable {
    // Lower-case forms of the capitalised keys; the JvmName keeps each getter apart.
    @get:JvmName("quoteService") val quoteService get() = QuoteService
    @get:JvmName("quoteActivity") val quoteActivity get() = QuoteActivity
    @get:JvmName("providerUser") val providerUser get() = ProviderUser

    // Other forms of isAgreeToContact(), getPriceText() and is_want_to_contact_provider, for the
    // callers that read them so; the JvmNames keep each apart from its original.
    @get:JvmName("isAgreeToContactValue") val isAgreeToContact: Boolean get() = isAgreeToContact()
    @get:JvmName("priceTextValue") val priceText: String get() = getPriceText()
    @JvmName("is_want_to_contact_provider_call") fun is_want_to_contact_provider(): String? = is_want_to_contact_provider

    fun latestMessage(): String? = MessagePreviewForConsumer.latestMessage(QuoteActivity, price_note)

    fun isContactCharge(): Boolean = is_contact_charge == "1"

    // This is a substring match on provider_tag, and a null tag gives false.
    fun isFavorite(): Boolean = provider_tag?.contains("favorite") == true

    // A contact charge overrides the auto-quote flag: is_auto_quote "1" with is_contact_charge "1"
    // gives false, so getPriceText then takes its non-auto path.
    fun isAutoQuote(): Boolean = is_auto_quote == "1" && !isContactCharge()

    // All three values must be "1". A narrow_status_id of "2" fails here but still passes
    // isFromNewCustomer.
    fun isNewCustomer(): Boolean =
        is_narrow_match == "1" && narrow_status_id == "1" && quote_status_id == "1"

    // This check is broader than isNewCustomer because it ignores is_narrow_match and
    // quote_status_id.
    fun isFromNewCustomer(): Boolean = narrow_status_id == "1" || narrow_status_id == "2"

    fun isRefunded(): Boolean = is_provider_refunded == "1"

    // It reads is_auto_quote directly rather than isAutoQuote(), so an auto quote with a contact
    // charge still depends on is_want_to_contact_provider. A non-auto bid counts as paid once
    // quote_sent_on is non-empty.
    fun isIndirectFeePaid(): Boolean =
        if (is_auto_quote == "1") is_want_to_contact_provider == "1"
        else !quote_sent_on.isNullOrEmpty()

    // Non-auto bids always count as agreed. Auto bids need is_want_to_contact_provider to be "1".
    fun isAgreeToContact(): Boolean =
        if (is_auto_quote == "1") is_want_to_contact_provider == "1"
        else true

    // Auto quotes show any positive amount without first checking the on-site and more-information
    // flags. Other bids return "" when either flag is "1". Both paths format the amount the same
    // way, with the suffix from priceUnit.
    fun getPriceText(): String {
        if (isAutoQuote()) {
            val amount = quote_amount
            // A quote_amount that is empty or not numeric gives an empty string. Zero,
            // negative or null amounts give an empty string.
            return if (amount != null && (amount.toFloatOrNull() ?: 0f) > 0) {
                // toFloat then toInt drops the fraction: quote_amount "125.7" with pricing_unit
                // "hour" gives "$125/hour".
                val value = amount.toFloat().toInt()
                "$${value}${priceUnit()}"
            } else ""
        }
        // For non-auto bids either flag hides the whole price, even when quote_amount is positive.
        if (is_on_site_visit_required_for_quote == "1" || is_more_information_required == "1") return ""
        val amount = quote_amount
        if (amount != null && (amount.toFloatOrNull() ?: 0f) > 0) {
            val value = amount.toFloat().toInt()
            return "$${value}${priceUnit()}"
        }
        return ""
    }

    // The suffix is blank when either flag is "1", so an auto quote of "80" with the on-site flag
    // set shows "$80" with no unit. A null or empty pricing_unit also gives no suffix.
    private fun priceUnit(): String {
        if (is_on_site_visit_required_for_quote == "1" || is_more_information_required == "1") return ""
        val unit = pricing_unit
        return if (unit != null && unit.isNotEmpty()) "/$unit" else ""
    }

    override fun describeContents(): Int = 0

    // Every write here must line up one-for-one with a read in createFromParcel, because Parcel
    // values have no names and are read back by position alone.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is a non-null String, so this write is never null and the readString()!! that pairs
        // with it in createFromParcel holds.
        parcel.writeString(id)
        parcel.writeString(created)
        parcel.writeString(quote_request_id)
        parcel.writeString(quote_service_id)
        parcel.writeString(provider_user_id)
        parcel.writeString(quote_status_id)
        parcel.writeString(provider_status_id)
        parcel.writeString(provider_status_on)
        parcel.writeString(flat_rate_at)
        parcel.writeString(hourly_rate_at)
        parcel.writeString(hourly_rate_for)
        parcel.writeString(price_note)
        parcel.writeString(quote_sent_on)
        parcel.writeString(quote_last_update_on)
        parcel.writeString(hired_on)
        parcel.writeString(completed_on)
        parcel.writeString(closed_on)
        parcel.writeString(quote_amount)
        parcel.writeString(message_count)
        parcel.writeString(total_site_fee)
        parcel.writeString(is_on_site_visit_required_for_quote)
        parcel.writeString(is_more_information_required)
        parcel.writeString(is_interested)
        parcel.writeString(is_requestor_rejected)
        parcel.writeString(is_provider_readed)
        parcel.writeString(is_provider_refunded)
        parcel.writeString(is_provider_archived)
        parcel.writeString(provider_last_read_on)
        parcel.writeString(requestor_last_read_on)
        parcel.writeString(is_requestor_readed)
        parcel.writeString(requestor_note)
        parcel.writeString(provider_tag)
        // The 1/0 int tells the reader whether a nested object follows, and createFromParcel
        // treats any non-zero value as present.
        if (QuoteService != null) {
            parcel.writeInt(1)
            QuoteService!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (QuoteActivity != null) {
            parcel.writeInt(1)
            QuoteActivity!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (ProviderUser != null) {
            parcel.writeInt(1)
            ProviderUser!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(review_requested_at)
        parcel.writeString(is_auto_quote)
        parcel.writeString(pricing_unit)
        parcel.writeString(price_display)
        parcel.writeString(is_can_not_quote)
        parcel.writeString(is_want_to_contact_provider)
        // unread_count is written with writeInt between two strings, so it must be read back with
        // readInt at the same spot.
        parcel.writeInt(unread_count)
        parcel.writeString(is_provider_received_phone)
        parcel.writeString(is_narrow_match)
        parcel.writeString(narrow_status_id)
        parcel.writeString(discounted_total_site_fee)
        parcel.writeString(discounted_reason)
        parcel.writeString(reason)
        parcel.writeString(is_contact_charge)
        parcel.writeString(contact_provider_on)
        parcel.writeString(is_preserve)
        // The layout is flag, then count, then each ReserveItem in order. An empty list writes 1
        // and 0 and reads back as an empty list, while null writes only 0 and reads back as null.
        if (reserve != null) {
            parcel.writeInt(1)
            parcel.writeInt(reserve!!.size)
            for (i in reserve!!) {
                i.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<QuoteBid> {
        /**
         * Arguments are read in write order and passed positionally to the constructor, so a
         * single misplaced read shifts every later field into the wrong property.
         */
        override fun createFromParcel(parcel: Parcel): QuoteBid = QuoteBid(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) QuoteService.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) QuoteActivity.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) User.createFromParcel(parcel) else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // The List builder reads the count first, then calls ReserveItem.createFromParcel
                // once per index, in the order writeToParcel wrote them.
                List(parcel.readInt()) { ReserveItem.createFromParcel(parcel) }
            } else null
        )

        /**
         * The array comes back filled with nulls of length i, as Parcelable.Creator expects.
         */
        override fun newArray(i: Int): Array<QuoteBid?> = arrayOfNulls(i)
    }
}

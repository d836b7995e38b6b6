/*
 * Wraps one entry of a bids response: nullable bid, service, request, status, activity, review,
 * call and reserve objects that arrive together, plus rules that turn their string flags ("0",
 * "1", status ids) into UI decisions. The predicates, the fee pickers and callStatus only read
 * these fields and never change them. callStatus runs an ordered chain of checks and leans on the
 * time helpers below it for the appointment branches. writeToParcel and CREATOR must stay in the
 * same field order, since each nullable object is written as a presence int followed by its own
 * data.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteBidCall
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import com.sydetec.pro_app.lib.utils.StringUtils
import kotlinx.parcelize.parcelableCreator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The constructor parameter order is the order CREATOR reads values back, so adding or moving a
 * field means changing both parcel methods.
 */
data class MyBidsResponseQuoteBid(
    var QuoteBid: QuoteBid?, 
    var QuoteService: QuoteBidService?, 
    var QuoteRequest: QuoteRequest?, 
    var QuoteStatus: QuoteStatus?, 
    var QuoteActivity: QuoteActivity?,
    var QuoteReviewConsumerRequestCount: String?,
    var QuoteReviewConsumer: QuoteReviewConsumer?,
    var QuoteBidCall: QuoteBidCall?,
    var reserve: MutableList<ReserveItem>?
) : Parcelable {

    /**
     * Any null along the request, user or profile chain yields an empty string rather than null.
     */
    fun consumerDisplayName(): String {
        return QuoteRequest?.user?.userProfile?.first_name ?: ""
    }

    /**
     * A null is_want_to_contact_provider fails the "0" check, so an unknown flag does not allow
     * switching.
     */
    fun canSwitchToManualQuote(): Boolean {
        return QuoteBid?.isContactCharge() == true &&
                QuoteBid?.is_want_to_contact_provider == "0"
    }

    /**
     * With QuoteBid null, both equality checks are false and the result is negated, so a missing
     * bid counts as manual.
     */
    fun isManualQuote(): Boolean {
        return !(QuoteBid?.is_auto_quote == "1" || QuoteBid?.is_contact_charge == "1")
    }

    /**
     * The contact-charge test uses != "1", so a null contact-charge flag still lets the bid count
     * as waiting.
     */
    fun isWaitingTask(): Boolean {
        return QuoteBid?.is_auto_quote == "1" &&
                QuoteBid?.is_want_to_contact_provider == "0" &&
                QuoteBid?.is_contact_charge != "1"
    }

    /**
     * With QuoteBid null, both helpers return false, so the button is shown.
     */
    fun showMarkHiredButton(): Boolean {
        return !isWaitingTask() && !isMarkHired()
    }

    /**
     * Provider status "3" is also the value markHireStatus needs for Hired.
     */
    fun isMarkHired(): Boolean {
        return QuoteBid?.provider_status_id == "3"
    }

    fun isAutoQuoteContacted(): Boolean {
        return QuoteBid?.is_auto_quote == "1" && QuoteBid?.is_want_to_contact_provider == "1"
    }

    fun isProviderReceivePhone(): Boolean {
        return QuoteBid?.is_provider_received_phone == "1"
    }

    /**
     * A null is_auto_quote fails the "0" check, so a missing bid is not reported as unquoted.
     */
    fun notQuoted(): Boolean {
        return QuoteBid?.is_auto_quote == "0" && QuoteBid?.quote_sent_on.isNullOrEmpty()
    }

    fun notContactedAutoQuote(): Boolean {
        return QuoteBid?.is_auto_quote == "1" && QuoteBid?.is_contact_charge == "0" && QuoteBid?.is_want_to_contact_provider == "0"
    }

    /**
     * A non-empty discounted fee always wins. Otherwise contact charge is checked before new
     * customer. For example, with no discount, a contact-charge bid and a null contact_charge_fee,
     * the result is "0".
     */
    fun getFeeValue(): String {
        if (!QuoteBid?.discounted_total_site_fee.isNullOrEmpty()) {
            return QuoteBid!!.discounted_total_site_fee!!
        }
        return if (QuoteBid?.isContactCharge() == true) {
            QuoteRequest?.contact_charge_fee ?: "0"
        } else if (QuoteBid?.isNewCustomer() == true) {
            QuoteRequest?.auto_fee ?: "0"
        } else {
            QuoteRequest?.manual_fee ?: "0"
        }
    }


    /**
     * toFloat throws on text that is not a number. "0.8" returns the discount text, while "1" or a
     * null discount returns "".
     */
    fun getDiscountLabel(): String {
        // No discount value or a factor of 1 means there is nothing to label
        return if ((QuoteRequest?.manual_fee_discount?.toFloat() ?: 1f) == 1f) {
            ""
        } else {
            QuoteRequest?.manual_fee_discount_text ?: ""
        }
    }

    /**
     * Null means no discount exists. Otherwise it returns the auto fee for a new customer and the
     * manual fee for any other bid, with "0" when the chosen fee is null.
     */
    fun getOriginFee(): String? {
        return if (QuoteBid?.discounted_total_site_fee.isNullOrEmpty()) {
            null
        } else if (QuoteBid?.isNewCustomer() == true) {
            QuoteRequest?.auto_fee ?: "0"
        } else {
            QuoteRequest?.manual_fee ?: "0"
        }
    }

    /**
     * Both ids must match the same value. A quote status of "2" with a provider status of "3"
     * falls through to WaitHire.
     */
    fun markHireStatus(): HireStatus {
        if (QuoteBid?.quote_status_id == "2" && QuoteBid?.provider_status_id == "2") {
            return HireStatus.CanHire
        } else if (QuoteBid?.quote_status_id == "3" && QuoteBid?.provider_status_id == "3") {
            return HireStatus.Hired
        } else {
            return HireStatus.WaitHire
        }
    }

    /**
     * A missing timestamp returns false before parsing. Otherwise it is true when the parsed time
     * is after StringUtils.yesterday().
     */
    fun isRequestedReviewInDay(): Boolean {
        val reviewRequestedAt = QuoteBid?.review_requested_at ?: return false
        return StringUtils.parseYyyyMmDdHHMmSs(reviewRequestedAt).after(
            StringUtils.yesterday()
        )
    }

    fun unableToReceivePhone(): Boolean {
        return QuoteBid?.isRefunded() == true || QuoteRequest?.isClosed == true
    }

    /**
     * The first matching branch wins. Contact wanted or call_status "3" suppress everything, "4"
     * means quota is full, and request status "2" rejects. The appointment checks come before the
     * plain "3" and "1" statuses, so a passed appointment yields AUTO_DIAL instead of APPOINTMENT.
     */
    fun callStatus(): CallStatus {
        if (QuoteBid?.is_want_to_contact_provider == "1") {
            return CallStatus.NONE;
        } else if (QuoteBidCall?.call_status == "3") {
            return CallStatus.NONE;
        } else if (QuoteBidCall?.call_status == "4") {
            return CallStatus.FULL_QUOTA
        } else if (QuoteRequest?.contact_call_status == "2") {
            return CallStatus.REJECT;
        } else if (QuoteBidCall?.call_appointment_time != null && QuoteRequest?.contact_call_status == "3" && compareTime(QuoteBidCall?.call_appointment_time, QuoteRequest?.contact_call_allow_time)) {
            return CallStatus.UPDATE_TIME;
        } else if (QuoteBidCall?.call_appointment_time != null && compareTime(convertGMTTime(QuoteBidCall?.call_appointment_time), getCurrentTime())) { // Appointment time has passed
            return CallStatus.AUTO_DIAL;
        } else if (QuoteRequest?.contact_call_status == "3") {
            return CallStatus.APPOINTMENT;
        } else if (QuoteRequest?.contact_call_status == "1") {
            return CallStatus.DIAL;
        } else {
            return CallStatus.NONE;
        }
    }

    /**
     * sdf2 reads the input as UTC and sdf formats it in the default zone, so the output is the
     * same instant as local wall-clock text. The parse and format run twice, once for the log and
     * once for the return value.
     */
    fun convertGMTTime(time: String?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        sdf2.timeZone = TimeZone.getTimeZone("UTC")
        Log.d("format", sdf.format(sdf2.parse(time ?: "") ?: Date()))
        return sdf.format(sdf2.parse(time ?: "") ?: Date())
    }

    fun getCurrentTime(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return simpleDateFormat.format(Date())
    }

    /**
     * Both strings are read with one local-zone pattern. A null or empty value on either side
     * returns false before any parsing.
     */
    fun compareTime(time1: String?, time2: String?): Boolean {
        if (time1.isNullOrEmpty()) {
            return false
        }
        if (time2.isNullOrEmpty()) {
            return false
        }
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return df.parse(time1)?.time ?: Date().time < (df.parse(time2)?.time ?: Date().time)
    }

    /**
     * Strings go straight to writeString. Nested objects get a 1/0 flag first, and reserve writes
     * its flag, then its size, then each item.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a 1/0 presence flag
        QuoteBid?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        QuoteService?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        QuoteRequest?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        QuoteStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        QuoteActivity?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(QuoteReviewConsumerRequestCount)
        QuoteReviewConsumer?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        QuoteBidCall?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        if (reserve == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(reserve!!.size)
            reserve?.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Produced only by markHireStatus.
     */
    enum class HireStatus {
        Hired,
        WaitHire,
        CanHire
    }

    /**
     * Produced only by callStatus, whose branch order decides which value wins.
     */
    enum class CallStatus {
        NONE,
        FULL_QUOTA,
        REJECT,
        UPDATE_TIME,
        AUTO_DIAL,
        APPOINTMENT,
        DIAL
    }

    /**
     * Reads must mirror writeToParcel exactly, because one missing or extra readInt shifts every
     * later field. QuoteRequest uses the creator from kotlinx.parcelize.
     */
    companion object CREATOR : Parcelable.Creator<MyBidsResponseQuoteBid> {
        override fun createFromParcel(parcel: Parcel): MyBidsResponseQuoteBid {
            return MyBidsResponseQuoteBid(
                if (parcel.readInt() == 0) null else QuoteBid.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else QuoteBidService.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<QuoteRequest>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else QuoteStatus.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else QuoteActivity.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else QuoteReviewConsumer.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else QuoteBidCall.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else {
                    // The count written after the presence flag drives how many items are read.
                    val size = parcel.readInt()
                    val list = ArrayList<ReserveItem>(size)
                    repeat(size) {
                        list.add(ReserveItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<MyBidsResponseQuoteBid?> {
            return arrayOfNulls(size)
        }
    }

}

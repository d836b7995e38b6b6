/*
 * Holds one FAQ entry as six nullable strings, which go into a Parcel in a fixed order and come
 * back out in that same order. The class is also Serializable, so it can be passed as a
 * Serializable as well as a Parcelable. Only answer, answer_id and display_order have default
 * values, so the other three must always be given.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class QuoteServiceQuoteFaqAnswersResponseFaqItem(

    val answer: String? = null,
    val answer_id: String? = null,
    val display_order: String? = null,
    val id: String?,
    val question: String?,
    val placeholder: String?

) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(output: Parcel, flags: Int) {
        // This order is the wire format, and createFromParcel must read the fields in the same
        // order.
        output.writeString(answer)
        output.writeString(answer_id)
        output.writeString(display_order)
        output.writeString(id)
        output.writeString(question)
        output.writeString(placeholder)
    }

    companion object CREATOR : Parcelable.Creator<QuoteServiceQuoteFaqAnswersResponseFaqItem> {

        override fun createFromParcel(input: Parcel): QuoteServiceQuoteFaqAnswersResponseFaqItem {
            // Values are matched by position: answer, answer_id, display_order, id, question,
            // placeholder. writeString and readString carry a null through unchanged.
            return QuoteServiceQuoteFaqAnswersResponseFaqItem(
                input.readString(),
                input.readString(),
                input.readString(),
                input.readString(),
                input.readString(),
                input.readString()
            )
        }

        override fun newArray(size: Int): Array<QuoteServiceQuoteFaqAnswersResponseFaqItem?> {
            return arrayOfNulls(size)
        }
    }
}

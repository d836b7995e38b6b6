/*
 * Holds an optional list of quote feedback items and copies it into a Parcel and back. The list is
 * written as a presence flag, then a count, then each item's own fields. createFromParcel reads
 * the values back in that same order. A null list comes back as null, and an empty list comes back
 * as an empty list.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

data class QuoteServiceQuoteFeedbacksResponse(

    val quote_feedbacks: MutableList<QuoteServiceQuoteFeedbacksResponseItem>?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(output: Parcel, flags: Int) {
        // The list is preceded by 1 when present and 0 when null
        if (quote_feedbacks != null) {
            output.writeInt(1)
            // For example, three items are written as 1, 3, then the fields of each item, while a
            // null list is written as the single value 0.
            output.writeInt(quote_feedbacks.size)
            for (i in quote_feedbacks) {
                i.writeToParcel(output, 0)
            }
        } else {
            output.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<QuoteServiceQuoteFeedbacksResponse> {

        override fun createFromParcel(input: Parcel): QuoteServiceQuoteFeedbacksResponse {
            return QuoteServiceQuoteFeedbacksResponse(
                if (input.readInt() != 0) {
                    mutableListOf<QuoteServiceQuoteFeedbacksResponseItem>().apply {
                        // The count read here decides how many items are rebuilt from the parcel.
                        repeat (input.readInt()) {
                            add(QuoteServiceQuoteFeedbacksResponseItem.createFromParcel(input))
                        }
                    }
                } else {
                    null
                }
            )
        }

        /**
         * Gives Android an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<QuoteServiceQuoteFeedbacksResponse?> {
            return arrayOfNulls(size)
        }
    }
}

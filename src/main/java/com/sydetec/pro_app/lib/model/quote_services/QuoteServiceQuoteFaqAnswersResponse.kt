/*
 * Holds two optional lists of FAQ items and copies them into an Android Parcel and back out of
 * one. writeToParcel writes each list as a presence flag, then a count, then each item's own
 * fields. createFromParcel reads these values in the same order, so the two methods must change
 * together. A null list comes back as null, and an empty list comes back as an empty list.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

data class QuoteServiceQuoteFaqAnswersResponse(

    val faq: MutableList<QuoteServiceQuoteFaqAnswersResponseFaqItem>?,
    val user_faq: MutableList<QuoteServiceQuoteFaqAnswersResponseFaqItem>?

) : Parcelable {

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(output: Parcel, flags: Int) {
        // Each list is preceded by 1 when present and 0 when null
        if (faq != null) {
            output.writeInt(1)
            // The count goes before the items so the reader knows how many items to read. For
            // example, two faq items and a null user_faq are written as 1, 2, the fields of each
            // item, then 0.
            output.writeInt(faq.size)
            for (i in faq) {
                // Each item is written with flags 0, not with the caller's flags.
                i.writeToParcel(output, 0)
            }
        } else {
            output.writeInt(0)
        }

        if (user_faq != null) {
            output.writeInt(1)
            output.writeInt(user_faq.size)
            for (i in user_faq) {
                i.writeToParcel(output, 0)
            }
        } else {
            output.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<QuoteServiceQuoteFaqAnswersResponse> {

        override fun createFromParcel(input: Parcel): QuoteServiceQuoteFaqAnswersResponse {
            return QuoteServiceQuoteFaqAnswersResponse(
                if (input.readInt() != 0) {
                    mutableListOf<QuoteServiceQuoteFaqAnswersResponseFaqItem>().apply {
                        // The count read here is the size written by writeToParcel, so exactly
                        // that many items are read.
                        repeat (input.readInt()) {
                            add(QuoteServiceQuoteFaqAnswersResponseFaqItem.createFromParcel(input))
                        }
                    }
                } else {
                    null
                },
                if (input.readInt() != 0) {
                    mutableListOf<QuoteServiceQuoteFaqAnswersResponseFaqItem>().apply {
                        repeat (input.readInt()) {
                            add(QuoteServiceQuoteFaqAnswersResponseFaqItem.createFromParcel(input))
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
        override fun newArray(size: Int): Array<QuoteServiceQuoteFaqAnswersResponse?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds two maps of FAQ questions keyed by string, and copies them into a Parcel and back. Neither
 * map is nullable, so each is written as a count followed by its key and value pairs, with no
 * presence flag. On reading, the pairs go into new insertion-ordered maps in the order they were
 * written. The values of questions_v2 use PlaceholderResponse's own writeToParcel and
 * createFromParcel.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

data class QuoteServiceQuoteFaqQuestionsResponse(
    val questions: MutableMap<String, String?>,
    val questions_v2: MutableMap<String, PlaceholderResponse>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(output: Parcel, flags: Int) {
        questions.apply {
            // For example, questions {"q1" -> null} is written as 1, "q1", null.
            output.writeInt(size)
            for (i in entries) {
                output.writeString(i.key)
                output.writeString(i.value)
            }
        }
        questions_v2.apply {
            output.writeInt(size)
            for (i in entries) {
                output.writeString(i.key)
                // The nested value is written with flags 0, not with the caller's flags.
                i.value.writeToParcel(output, 0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<QuoteServiceQuoteFaqQuestionsResponse> {

        override fun createFromParcel(input: Parcel): QuoteServiceQuoteFaqQuestionsResponse {
            return QuoteServiceQuoteFaqQuestionsResponse(
                mutableMapOf<String, String?>().apply {
                    repeat (input.readInt()) {
                        // Keys were written from non-null Strings, so the !! holds for a parcel
                        // that this class wrote, while a value may still be null.
                        put(input.readString()!!, input.readString())
                    }
                },
                mutableMapOf<String, PlaceholderResponse>().apply {
                    repeat (input.readInt()) {
                        // The key is read before the value, which matches the order used in
                        // writeToParcel.
                        put(input.readString()!!, PlaceholderResponse.createFromParcel(input))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<QuoteServiceQuoteFaqQuestionsResponse?> {
            return arrayOfNulls(size)
        }
    }
}

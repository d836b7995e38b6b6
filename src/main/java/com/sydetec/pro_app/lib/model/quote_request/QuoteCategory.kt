/*
 * Holds two nullable string flags for a quote category and makes them Parcelable, so an instance
 * can be written to an Android Parcel and rebuilt from it.
 */
package com.sydetec.pro_app.lib.model.quote_request

import android.os.Parcel
import android.os.Parcelable

data class QuoteCategory(
    var is_support_auto_quote: String?,
    var is_support_contact_charge: String?): Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes the fields in the same order the Parcel constructor reads them; swapping either side
     * would swap the two values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(is_support_auto_quote)
        parcel.writeString(is_support_contact_charge)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuoteCategory> {
        override fun createFromParcel(parcel: Parcel): QuoteCategory {
            return QuoteCategory(parcel)
        }

        override fun newArray(size: Int): Array<QuoteCategory?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a question with its placeholder text and lets it travel through Android Parcels. The
 * secondary constructor must read the two strings in the same order that writeToParcel writes
 * them.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

data class PlaceholderResponse(
    val question: String,
    val placeholder: String
)  : Parcelable {
    /**
     * Throws if either string read back is null, because both properties are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeString(placeholder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaceholderResponse> {
        override fun createFromParcel(parcel: Parcel): PlaceholderResponse {
            return PlaceholderResponse(parcel)
        }

        override fun newArray(size: Int): Array<PlaceholderResponse?> {
            return arrayOfNulls(size)
        }
    }

}

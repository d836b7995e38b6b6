/*
 * Models a service tag with an id, tag text and a public flag, all non-null strings, and makes it
 * Parcelable so it can be passed between Android components.
 */
package com.sydetec.pro_app.lib.model.quote_request

import android.os.Parcel
import android.os.Parcelable

data class QuoteServiceTag(val id: String, val tag: String, val is_public: String): Parcelable {
    /**
     * Each read uses !! because the fields are non-null, so a null string in the parcel throws
     * NullPointerException instead of building a tag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(tag)
        parcel.writeString(is_public)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuoteServiceTag> {
        override fun createFromParcel(parcel: Parcel): QuoteServiceTag {
            return QuoteServiceTag(parcel)
        }

        override fun newArray(size: Int): Array<QuoteServiceTag?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds an invite result, an error code plus optional message and identifiers, and can be passed
 * through a Parcel. CREATOR feeds the Parcel constructor, which reads back exactly what
 * writeToParcel wrote.
 */
package com.sydetec.pro_app.lib.model.quote_bids

import android.os.Parcel
import android.os.Parcelable

data class InviteProResponse(
        val error: Int,
        val message: String?,
        val quote_bid_id: String?,
        val quote_request_id: String?
) : Parcelable {
    /**
     * Reads one int, then three strings, in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * error is a non-null Int, so unlike a nullable number it needs no presence flag. Nullable
     * strings round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(error)
        parcel.writeString(message)
        parcel.writeString(quote_bid_id)
        parcel.writeString(quote_request_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InviteProResponse> {
        override fun createFromParcel(parcel: Parcel): InviteProResponse {
            return InviteProResponse(parcel)
        }

        override fun newArray(size: Int): Array<InviteProResponse?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one quote status record and round-trips it through a Parcel, writing the four strings in
 * declaration order and reading them back in that order.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcel
import android.os.Parcelable

data class QuoteStatus (var id: String, var created: String, var modified: String, var name: String? ) : Parcelable
{
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(created)
        parcel.writeString(modified)
        parcel.writeString(name)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuoteStatus> = object : Parcelable.Creator<QuoteStatus> {
            // Only name may be null; a null id, created or modified read here throws via the !!
            // checks.
            override fun createFromParcel(source: Parcel): QuoteStatus = QuoteStatus(source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString())
            override fun newArray(size: Int): Array<QuoteStatus?> = arrayOfNulls(size)
        }
    }

}

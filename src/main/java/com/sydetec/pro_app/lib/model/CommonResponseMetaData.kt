/*
 * Holds paging metadata (total pages, current page, count) that Jackson fills from JSON. It is
 * also Parcelable, so it can be passed between Android components, which requires writeToParcel
 * and the Creator to keep the same field order.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class CommonResponseMetaData(
        @JsonProperty
        var total_pages: Int,
        @JsonProperty
        var current_page: Int,
        @JsonProperty
        var count: Int
) :Parcelable{
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CommonResponseMetaData> = CommonResponseMetaData.Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: total_pages,
        // current_page, then count.
        parcel.writeInt(total_pages)
        parcel.writeInt(current_page)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

   class Creator : Parcelable.Creator<CommonResponseMetaData> {
        override fun createFromParcel(parcel: Parcel): CommonResponseMetaData {
            // Kotlin evaluates arguments left to right, so the three reads line up with the three
            // writes.
            return CommonResponseMetaData(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<CommonResponseMetaData?> {
            return arrayOfNulls(size)
        }
    }
}

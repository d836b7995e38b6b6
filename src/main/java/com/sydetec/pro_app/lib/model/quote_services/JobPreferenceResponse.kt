/*
 * Pairs display text with a list of option strings, and is Parcelable so Android can write it into
 * a Parcel and read it back.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

data class JobPreferenceResponse(
    val display_text: String,
    val options: List<String>
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The text is written first and the list second, and createFromParcel reads them in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(display_text)
        parcel.writeStringList(options)
    }

    companion object CREATOR : Parcelable.Creator<JobPreferenceResponse> {
        /**
         * createStringArrayList rebuilds options as a new ArrayList, and both assertions throw if
         * the parcel holds null.
         */
        override fun createFromParcel(parcel: Parcel): JobPreferenceResponse {
            return JobPreferenceResponse(
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<JobPreferenceResponse?> {
            return arrayOfNulls(size)
        }
    }
}

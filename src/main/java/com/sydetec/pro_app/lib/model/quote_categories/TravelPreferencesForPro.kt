/*
 * Holds three optional travel-preference strings and makes them a Parcelable so Android can pass
 * them between components. writeToParcel writes the fields in declaration order, and CREATOR reads
 * them back in that same order.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import android.os.Parcel
import android.os.Parcelable

data class TravelPreferencesForPro(
    val travel_vendor: String? = null,
    val travel_customer: String? = null,
    val remote: String? = null
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the readString order in createFromParcel, or the values come
        // back in the wrong fields.
        parcel.writeString(travel_vendor)
        parcel.writeString(travel_customer)
        parcel.writeString(remote)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravelPreferencesForPro> {
        override fun createFromParcel(parcel: Parcel): TravelPreferencesForPro {
            return TravelPreferencesForPro(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TravelPreferencesForPro?> {
            return arrayOfNulls(size)
        }
    }
}

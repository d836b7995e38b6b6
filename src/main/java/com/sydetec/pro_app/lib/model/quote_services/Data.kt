/*
 * Parcelable holder of three string ids. writeToParcel and CREATOR read and write the ids in the
 * same field order, so the object can be passed through Android Parcels.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

data class Data(val id: String, val quote_service_id: String, val quote_category_id: String): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(quote_service_id)
        parcel.writeString(quote_category_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Data> {
            // Reads back in the order writeToParcel wrote them; a null string here throws.
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}

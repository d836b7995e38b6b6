/*
 * Event with an optional id, begin and end times, title and description. It is Parcelable so
 * Android can write it into a Parcel and read it back.
 */
package com.sydetec.pro_app.lib.model.quote_services

import android.os.Parcel
import android.os.Parcelable

data class EventData(
    val id: String?,
    val begin_time: String,
    val end_time: String,
    val title: String,
    val description: String
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, because a Parcel stores
     * values by position and not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(begin_time)
        parcel.writeString(end_time)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<EventData> {
        /**
         * Only id may come back null; the other reads throw if the parcel holds null.
         */
        override fun createFromParcel(parcel: Parcel): EventData {
            return EventData(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EventData?> {
            return arrayOfNulls(size)
        }
    }
}

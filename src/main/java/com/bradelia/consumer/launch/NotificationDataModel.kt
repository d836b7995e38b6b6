/*
 * An immutable record of four notification strings that can travel through a Parcel, for example
 * in Intent extras. `writeToParcel` writes the fields and the Parcel constructor reads them back,
 * both in one fixed order.
 */
package com.bradelia.consumer.launch

import android.os.Parcel
import android.os.Parcelable

/*
Notification Data Model
* */
data class NotificationDataModel(val type: String, val quoteBidId: String,
                                 val quoteRequestId: String, val action: String): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationDataModel> {
            override fun createFromParcel(parcel: Parcel): NotificationDataModel {
                return NotificationDataModel(parcel)
            }

            override fun newArray(size: Int): Array<NotificationDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The reads must follow the write order in `writeToParcel`. Reordering either side would
     * silently swap field values.
     */
    constructor(inParcel: Parcel): this(
            type = inParcel.readString(),
            quoteBidId = inParcel.readString(),
            quoteRequestId = inParcel.readString(),
            action = inParcel.readString()
    )

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        outParcel.writeString(type)
        outParcel.writeString(quoteBidId)
        outParcel.writeString(quoteRequestId)
        outParcel.writeString(action)
    }
}

/*
 * Carries one quote activity record between Android components as a Parcelable. writeToParcel
 * writes all nine fields as strings in declaration order, and CREATOR.createFromParcel reads them
 * back in that same order, so both lists must change together.
 */
package com.sydetec.pro_app.lib.model.quote_activities

import android.os.Parcel
import android.os.Parcelable

data class QuoteActivity (
    val id : String,
    val created : String?,
    val provider : String?,
    val requestor : String?,
    val action_user_id : String?,
    val type_id : String?,
    val type : String?,
    val param1 : String?,
    val param2 : String?
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<QuoteActivity> {
        override fun createFromParcel(parcel: Parcel): QuoteActivity {
            // A parcel holds values without field names, so the order of these reads must match
            // the order of the writes in writeToParcel.
            return QuoteActivity(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<QuoteActivity?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is non-null here, but createFromParcel reads it with !!, so a parcel whose first
        // string is null throws.
        parcel.writeString(this.id)
        parcel.writeString(this.created)
        parcel.writeString(this.provider)
        parcel.writeString(this.requestor)
        parcel.writeString(this.action_user_id)
        parcel.writeString(this.type_id)
        parcel.writeString(this.type)
        parcel.writeString(this.param1)
        parcel.writeString(this.param2)
    }

    override fun describeContents(): Int {
        // 0 means the contents carry no file descriptors.
        return 0
    }
}

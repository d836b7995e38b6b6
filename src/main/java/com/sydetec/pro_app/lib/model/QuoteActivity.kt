/*
 * Holds one quote activity record as fourteen nullable strings and lets Android pass it between
 * components through a Parcel. writeToParcel emits the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order into the constructor. The two
 * sequences must stay aligned: a field added, removed or reordered in only one of them shifts
 * every later value into the wrong property.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcel
import android.os.Parcelable

data class QuoteActivity(
    var id: String?,
    var created: String?,
    var modified: String?,
    var quote_activity_type_id: String?,
    var provider_user_id: String?,
    var requestor_user_id: String?,
    var receiver_user_id: String?,
    var model: String?,
    var foreign_id: String?,
    var secondary_model: String?,
    var secondary_foreign_id: String?,
    var is_viewed: String?,
    var param1: String?,
    var param2: String?,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Every field is written with writeString, which also accepts null, so unlike QuoteBidService
     * no presence flags are needed here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(created)
        writeString(modified)
        writeString(quote_activity_type_id)
        writeString(provider_user_id)
        writeString(requestor_user_id)
        writeString(receiver_user_id)
        writeString(model)
        writeString(foreign_id)
        writeString(secondary_model)
        writeString(secondary_foreign_id)
        writeString(is_viewed)
        writeString(param1)
        writeString(param2)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuoteActivity> = object : Parcelable.Creator<QuoteActivity> {
            override fun createFromParcel(source: Parcel): QuoteActivity =
                QuoteActivity(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )

            override fun newArray(size: Int): Array<QuoteActivity?> = arrayOfNulls(size)
        }
    }
}

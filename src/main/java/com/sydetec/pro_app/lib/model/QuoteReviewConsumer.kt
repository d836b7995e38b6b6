/*
 * Holds one review record as eight strings and lets Android pass it between components through a
 * Parcel. writeToParcel writes the fields in declaration order and CREATOR.createFromParcel reads
 * them back in that same order, so adding or reordering a field means changing both lists together
 * or values land in the wrong properties.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcel
import android.os.Parcelable

data class QuoteReviewConsumer (val id:String ,val created: String, val modified: String, val quote_bid_id: String, val provider_user_id:String, val requestor_user_id:String, val score:String, val note: String) : Parcelable
{
    override fun describeContents(): Int = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(created)
        parcel.writeString(modified)
        parcel.writeString(quote_bid_id)
        parcel.writeString(provider_user_id)
        parcel.writeString(requestor_user_id)
        parcel.writeString(score)
        parcel.writeString(note)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuoteReviewConsumer> = object : Parcelable.Creator<QuoteReviewConsumer> {
            // Every property is non-null, so a null string read from the parcel throws
            // NullPointerException here via the !! checks.
            override fun createFromParcel(source: Parcel): QuoteReviewConsumer = QuoteReviewConsumer(source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!)
            override fun newArray(size: Int): Array<QuoteReviewConsumer?> = arrayOfNulls(size)
        }
    }
}

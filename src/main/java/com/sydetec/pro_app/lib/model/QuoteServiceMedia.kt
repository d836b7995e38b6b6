/*
 * Carries one media entry's caption, image URLs, sort order and delete mark, all nullable and
 * mutable, and flattens it to a Parcel and back. writeToParcel and createFromParcel must keep the
 * same field order, including the variable-length encoding of the nullable delete flag.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcel
import android.os.Parcelable

data class QuoteServiceMedia (var caption: String?, var amazon_s3_original_url: String?, var amazon_s3_thumb_url: String?, var quote_service_id: String?, var sort_order: String?, var delete: Boolean?, var id: String?, var type_id: String? ): Parcelable {


    override fun describeContents(): Int = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caption)
        parcel.writeString(amazon_s3_original_url)
        parcel.writeString(amazon_s3_thumb_url)
        parcel.writeString(quote_service_id)
        parcel.writeString(sort_order)
        // Presence flag first, then the value itself
        if (delete  != null) {
            parcel.writeInt(1)
            // For example, delete = false writes 1 then 0, while null writes only a single 0, so
            // the parcel holds one fewer int.
            parcel.writeInt(if (delete as Boolean) 1 else 0)
        }
        else { parcel.writeInt(0) }
        parcel.writeString(id)
        parcel.writeString(type_id)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuoteServiceMedia> = object : Parcelable.Creator<QuoteServiceMedia> {
            override fun createFromParcel(source: Parcel): QuoteServiceMedia = QuoteServiceMedia(source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) { source.readInt() != 0 } else null,
                    source.readString(),
                    source.readString())
            override fun newArray(size: Int): Array<QuoteServiceMedia?> = arrayOfNulls(size)
        }
    }

}

/*
 * Carries one form entry with an optional order, question, answer, image and type data, and can
 * travel in a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR rebuilds the
 * object through the Parcel constructor, which reads them back in that same order.
 */
package com.sydetec.pro_app.lib.model.quote_bids

import android.os.Parcel
import android.os.Parcelable

data class FormsField(val order: Int?,
                      val id: String?,
                      val question: String?,
                      val answer: String?,
                      val image_url: String?,
                      val type: String?,
                      val json_str: String?) : Parcelable {
    /**
     * Must mirror writeToParcel. The first int is the presence flag, and a second int is read as
     * order only when the flag is nonzero. The six strings then follow in their written order.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString()

    ) {
    }

    /**
     * Adding, removing or reordering a write here needs the same change in the Parcel constructor,
     * or every later field is read into the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the order value; a null order writes only the flag
        if (order != null) {
            parcel.writeInt(1)
            parcel.writeInt(order)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        parcel.writeString(question)
        parcel.writeString(answer)
        parcel.writeString(image_url)
        parcel.writeString(type)
        parcel.writeString(json_str)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this to rebuild instances from a parcel and to size typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<FormsField> {
        override fun createFromParcel(parcel: Parcel): FormsField {
            return FormsField(parcel)
        }

        override fun newArray(size: Int): Array<FormsField?> {
            return arrayOfNulls(size)
        }
    }

}

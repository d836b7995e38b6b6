/*
 * Moves a category record, including an optional list of nested CategoryItem entries, through an
 * Android Parcel. writeToParcel writes the nine string fields, then category_ids, a flagged
 * wrapper_type and a flagged list. The Parcel constructor reads them back by position in the same
 * order, and CREATOR hands parcels to that constructor.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import android.os.Parcel
import android.os.Parcelable

data class SimpleCategory(
    val id: String = "",
    val name: String? = "",
    val parent_id: String? = "",

    val genre_id: String? = "",
    val slug: String? = "",
    val keyword: String? = "",
    val display_name: String = "",
    val display_text: String? = "",
    val quote_service_count: String? = "",

    val category_ids: String? = null,
    val wrapper_type: Int?=null,
    val wrapped: List<CategoryItem>? = null

): Parcelable{

    /**
     * id and display_name are non-null, so a null read for either throws through !!; writeToParcel
     * only writes them from non-null properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),

        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        if (parcel.readInt() != 0) {
            // Items are written back to back after their count, without per-item markers
            val size = parcel.readInt()
            // An empty list is written as 1, 0 and comes back as an empty list, not null.
            ArrayList<CategoryItem>(size).also { list ->
                repeat(size) {
                    list.add(CategoryItem.CREATOR.createFromParcel(parcel))
                }
            }
        } else null
    ){}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(parent_id)

        parcel.writeString(genre_id)
        parcel.writeString(slug)
        parcel.writeString(keyword)
        parcel.writeString(display_name)
        parcel.writeString(display_text)
        parcel.writeString(quote_service_count)

        parcel.writeString(category_ids)

        if(wrapper_type != null){
            parcel.writeInt(1)
            parcel.writeInt(wrapper_type)
        } else{
            parcel.writeInt(0)
        }

        // A null list writes just 0; a list of two items writes 1, 2 and then each item's own
        // fields, which the constructor reads back in that order.
        if(wrapped == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(wrapped.size)
            for (item in wrapped) {
                item.writeToParcel(parcel, 0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SimpleCategory> {
        override fun createFromParcel(parcel: Parcel): SimpleCategory {
            return SimpleCategory(parcel)
        }

        override fun newArray(size: Int): Array<SimpleCategory?> {
            return arrayOfNulls(size)
        }
    }

}

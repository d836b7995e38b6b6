/*
 * Carries one setting's descriptive fields, all nullable, through an Android Parcel so it can be
 * passed between components. The parcel stores only raw values with no names, so writeToParcel and
 * the Parcel constructor must visit the twelve fields in exactly the same order. The CREATOR
 * companion ties them together by calling that constructor when the platform rebuilds an instance.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import android.os.Parcel
import android.os.Parcelable

data class SettingMap(
    val type: String?,
    val condition: String?,
    val filter: Int?,
    val shortcut: Int?,
    val shortcut_text: String?,
    val image: String?,
    val info: String?,
    val recommend: Int?,
    val default_text: String?,
    val type_text: String?,
    val condition_text: String?,
    val key: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(condition)
        // Writes the same flag scheme the constructor reads; writing the value without its flag
        // would shift every later field.
        if (filter != null) {
            parcel.writeInt(1)
            parcel.writeInt(filter)
        } else {
            parcel.writeInt(0)
        }
        if (shortcut != null) {
            parcel.writeInt(1)
            parcel.writeInt(shortcut)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(shortcut_text)
        parcel.writeString(image)
        parcel.writeString(info)
        if (recommend != null) {
            parcel.writeInt(1)
            parcel.writeInt(recommend)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(default_text)
        parcel.writeString(type_text)
        parcel.writeString(condition_text)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingMap> {
        override fun createFromParcel(parcel: Parcel): SettingMap {
            return SettingMap(parcel)
        }

        override fun newArray(size: Int): Array<SettingMap?> {
            return arrayOfNulls(size)
        }
    }
}

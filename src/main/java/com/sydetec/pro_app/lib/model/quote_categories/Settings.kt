/*
 * Parcels two string-keyed maps, one of Selections values and one of SettingMap values, writing
 * each as a count followed by key and value pairs. The Parcel constructor rebuilds both maps in
 * the order writeToParcel emits them and hands each value to its own type's parcel code. CREATOR
 * exposes that constructor to the platform.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import android.os.Parcel
import android.os.Parcelable

data class Settings(val selections: Map<String, Selections>, val setting_map: Map<String, SettingMap>) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableMapOf<String, Selections>().also { map ->
            val size = parcel.readInt()
            repeat(size) {
                val key = parcel.readString()
                // The value is always read so the parcel stays aligned
                val value = Selections.createFromParcel(parcel)
                // A null key drops the entry, so the rebuilt map can hold fewer entries than the
                // count read.
                if (key != null) {
                    map[key] = value
                }
            }
        },
        mutableMapOf<String, SettingMap>().also { map ->
            val size = parcel.readInt()
            repeat(size) {
                val key = parcel.readString()
                val value = SettingMap.createFromParcel(parcel)
                if (key != null) {
                    map[key] = value
                }
            }
        }
    )

    /**
     * The selections block must come before setting_map to match the constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(selections.size)
        selections.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, 0)
        }
        parcel.writeInt(setting_map.size)
        setting_map.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Settings> {
        override fun createFromParcel(parcel: Parcel): Settings {
            return Settings(parcel)
        }

        override fun newArray(size: Int): Array<Settings?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds four non-null strings and writes them to a Parcel in field order. The nested Creator
 * rebuilds an instance by reading them back in that same order.
 */
package com.sydetec.pro_app.lib.model.third_party_payments

import android.os.Parcel
import android.os.Parcelable

data class Action(
    val action: String,
    val action_text: String,
    val pop_up_title: String,
    val pop_up_message: String,
): Parcelable {

    class Creator: Parcelable.Creator<Action> {
        /**
         * The four reads must follow the order writeToParcel uses. Each !! throws if a null string
         * was read back.
         */
        override fun createFromParcel(src: Parcel): Action {
            return Action(
                src.readString()!!,
                src.readString()!!,
                src.readString()!!,
                src.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString((action_text))
        parcel.writeString((pop_up_title))
        parcel.writeString((pop_up_message))
    }
}

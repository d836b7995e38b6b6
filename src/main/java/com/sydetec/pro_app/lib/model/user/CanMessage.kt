/*
 * Parcelable wrapper around UserCanMessage so it can be passed between Android components.
 */
package com.sydetec.pro_app.lib.model.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CanMessage(val UserCanMessage: UserCanMessage) : Parcelable {

    companion object {
        /**
         * Shared placeholder built from UserCanMessage.empty.
         */
        val empty = CanMessage(UserCanMessage.empty)
    }
}

package com.bradelia.consumer.safepay.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NewebPayCreator(
    val paymentId: String,
    val paymentType: String
) : Parcelable {

    class Builder {
        var paymentId = ""
        var paymentType = ""

        /**
         * Unset fields stay empty strings; build() never rejects missing values.
         */
        fun build() = NewebPayCreator(paymentId, paymentType)
    }
}

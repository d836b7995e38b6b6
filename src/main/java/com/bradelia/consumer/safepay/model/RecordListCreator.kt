package com.bradelia.consumer.safepay.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class RecordListCreator(
    val quoteBidId: String,
    val categoryName: String,
    val payee: String
) : Parcelable {

    /**
     * Any field left unassigned reaches RecordListCreator as an empty string, never null.
     */
    class Builder {
        var quoteBidId = ""
        var categoryName = ""
        var payee = ""

        fun build() = RecordListCreator(quoteBidId, categoryName, payee)
    }
}

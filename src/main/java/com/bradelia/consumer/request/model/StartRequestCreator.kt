package com.bradelia.consumer.request.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StartRequestCreator(
    val categoryId: String,
    val categoryName: String?,
    val serviceCount: String?,
    val preserveKey: String?,
    val serviceId: String?,
    val selectedQuestionnaire: Map<String, List<String>>,
    val matchType: String?
) : Parcelable {

    class Builder {
        /**
         * Only categoryId is non-null; if left unset, it is built as an empty string.
         */
        var categoryId: String = ""
        var categoryName: String? = null
        var serviceCount: String? = null
        var preserveKey: String? = null
        var serviceId: String? = null
        /**
         * LinkedHashMap keeps questionnaire entries in insertion order; build passes this same map
         * instance, not a copy.
         */
        var selectedQuestionnaire: Map<String, List<String>> = LinkedHashMap()
        var matchType: String? = null

        fun build(): StartRequestCreator = StartRequestCreator(
            this.categoryId,
            this.categoryName,
            this.serviceCount,
            this.preserveKey,
            this.serviceId,
            this.selectedQuestionnaire,
            this.matchType
        )
    }
}

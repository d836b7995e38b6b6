/*
 * Gson-mapped tip topic that pairs system metadata with its element values, and exposes its system
 * type to TipsData consumers.
 */
package com.sydetec.pro_app.lib.model.user

import com.google.gson.annotations.SerializedName

class BigTopic(
    val system: System,
    val elements: Elements,
):TipsData{

    /**
     * Satisfies TipsData by returning the system type.
     */
    override fun getValue()= system.type

    /**
     * Maps snake_case JSON keys to camelCase properties.
     */
    data class Elements(
        val title: SingleValue,
        @SerializedName("button_title") val buttonTitle: SingleValue,
        val image:ImageValue,
        @SerializedName("tip_small_topics") val tipSmallTopics: MultipleValue,
        @SerializedName("related_quote_activity_id") val relatedQuoteActivityId: SingleValue
    )
}

/*
 * Gson fills this tip item from a JSON object's "system" and "elements" keys; the title holds a
 * single value, while the article and small-topic links hold multiple values.
 */
package com.sydetec.pro_app.lib.model.user

import com.google.gson.annotations.SerializedName

class SmallTopic(@SerializedName("system") val system : System,
                 @SerializedName("elements") val elements: Elements)
    : TipsData{
    data class Elements(
        @SerializedName("title") val title: SingleValue,
    @SerializedName("tip_article") val tipArticle: MultipleValue,
    @SerializedName("tip_small_topics") val tipSmallTopics: MultipleValue
    )

    /**
     * Reports the system type string as this item's TipsData value.
     */
    override fun getValue() = system.type
}

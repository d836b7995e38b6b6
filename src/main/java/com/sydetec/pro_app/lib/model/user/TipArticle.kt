/*
 * Gson maps a tip article's JSON into this class: "system" fills the shared metadata, and
 * "elements" fills an image, a title and rich-text content.
 */
package com.sydetec.pro_app.lib.model.user

import com.google.gson.annotations.SerializedName

class TipArticle(@SerializedName("system") val system : System,
                @SerializedName("elements") val elements: Elements)
    : TipsData{
    /**
     * Like SmallTopic, exposes system.type as its TipsData value.
     */
    override fun getValue() = system.type

    data class Elements(
        @SerializedName("image") val image: ImageValue,
        @SerializedName("title") val title: SingleValue,
        @SerializedName("content") val content: Content)

    /**
     * Keeps the rich text as a raw string in value, next to link and modular_content lists.
     */
    data class Content(
        @SerializedName("type") val type: String,
        @SerializedName("name") val name: String,
        @SerializedName("links") val links: List<String>,
        @SerializedName("modular_content") val modularContent : List<Any>,
        @SerializedName("value") val value: String)
}

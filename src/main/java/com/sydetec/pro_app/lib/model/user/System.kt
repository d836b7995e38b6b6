/*
 * Gson fills this shared metadata block, which sits under the "system" key of SmallTopic and
 * TipArticle; their getValue reads its type field.
 */
package com.sydetec.pro_app.lib.model.user

import com.google.gson.annotations.SerializedName

data class System(
    @SerializedName("codename") val codename: String,
    @SerializedName("id") val id: String,
    @SerializedName("language") val language: String,
    @SerializedName("last_modified") val last_modified: String,
    @SerializedName("name") val name: String,
    @SerializedName("sitemap_locations") val sitemap_locations: List<Any>,
    @SerializedName("type") val type: String
)

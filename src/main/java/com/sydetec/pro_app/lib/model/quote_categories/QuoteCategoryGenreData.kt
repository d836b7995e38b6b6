/*
 * Holds one quote category genre as an immutable value; every field, including the id, active
 * flag, display order and timestamps, is a String.
 */
package com.sydetec.pro_app.lib.model.quote_categories

data class QuoteCategoryGenreData(
    val id: String,
    val created: String,
    val modified: String,
    val name: String,
    val desc: String,
    val meta_title: String,
    val meta_desc: String,
    val slug: String,
    val icon_name: String,
    val keyword: String,
    val is_active: String,
    val display_order: String,
    val color_code: String,
    val image_url: String,
    val header_image_url: String,
)

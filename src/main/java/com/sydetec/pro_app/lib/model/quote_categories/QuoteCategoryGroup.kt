/*
 * Holds one quote category group as an immutable value; every field is a String, so category_ids
 * carries its category ids in one String rather than a list.
 */
package com.sydetec.pro_app.lib.model.quote_categories

data class QuoteCategoryGroup(
    val id: String,
    val created: String,
    val modified: String,
    val slug: String,
    val name: String,
    val subtitle: String,
    val display_text: String,
    val desc: String,
    val meta_title: String,
    val meta_desc: String,
    val is_active: String,
    val display_order: String,
    val display_type: String,
    val category_ids: String,
)

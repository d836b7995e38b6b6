/*
 * Mutable record of a quote category genre's fields, from names and SEO text to image URLs. Every
 * field is a non-null String with no default, including id, is_active and display_order, so
 * callers must pass all fifteen values.
 */
package com.sydetec.pro_app.lib.model.quote_categories

/**
 * Uses are flagged with a message pointing to QuoteCategoryGenreData, but at the default warning
 * level existing callers still build.
 */
@Deprecated(message = "BAD practice : Use QuoteCategoryGenreData")
data class QuoteCategoryGenre(
        var id: String,
        var created: String,
        var modified: String,
        var name: String,
        var desc: String,
        var meta_title: String,
        var meta_desc: String,
        var slug: String,
        var icon_name: String,
        var keyword: String,
        var is_active: String,
        var display_order: String,
        var color_code: String,
        var image_url: String,
        var header_image_url: String
)

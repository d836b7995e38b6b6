/*
 * Adds one nesting level: the genre's data sits under its QuoteCategoryGenre property.
 */
package com.sydetec.pro_app.lib.model.quote_categories

data class QuoteCategoryGenreOuter(
    val QuoteCategoryGenre: QuoteCategoryGenreData,
)

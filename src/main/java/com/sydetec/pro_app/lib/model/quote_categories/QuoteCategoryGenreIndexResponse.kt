/*
 * Wraps a list of genres, each nested in a QuoteCategoryGenreOuter.
 */
package com.sydetec.pro_app.lib.model.quote_categories

data class QuoteCategoryGenreIndexResponse(
    val quote_category_genres: List<QuoteCategoryGenreOuter>,
)

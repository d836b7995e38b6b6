/*
 * Mirrors a nested JSON tree: genres, each wrapped under a QuoteCategoryGenre key, holding
 * categories wrapped under a QuoteCategory key, so callers unwrap twice per level.
 */
package com.sydetec.pro_app.lib.model.quote_categories

data class ListAsTreeResponse(
  val quote_category_genres: List<GenreOuter>
) {
  data class GenreOuter(val QuoteCategoryGenre: CategoryGenre)

  /**
   * Every scalar, even is_active and display_order, is a String, so comparisons or sorting need
   * parsing first.
   */
  data class CategoryGenre(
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
    val quote_categories: List<CategoryOuter>
  )

  data class CategoryOuter(val QuoteCategory: SimpleCategory)
}

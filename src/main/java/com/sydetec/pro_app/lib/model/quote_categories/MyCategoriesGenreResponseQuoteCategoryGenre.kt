/*
 * Jackson maps this from an object whose single key is exactly "QuoteCategoryGenre".
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty

data class MyCategoriesGenreResponseQuoteCategoryGenre(
  @field:JsonProperty("QuoteCategoryGenre")
  var QuoteCategoryGenre: QuoteCategoryGenre
)

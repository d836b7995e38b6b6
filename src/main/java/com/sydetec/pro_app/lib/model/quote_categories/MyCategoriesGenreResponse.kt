/*
 * Genre list response where each entry is a wrapper object, plus shared metadata, with Jackson
 * annotations placed on the backing fields.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty
import com.sydetec.pro_app.lib.model.CommonResponseMetaData

data class MyCategoriesGenreResponse(
  @field:JsonProperty
  var quote_category_genres: List<com.sydetec.pro_app.lib.model.quote_categories.MyCategoriesGenreResponseQuoteCategoryGenre>,
  @field:JsonProperty
  var _meta_data: CommonResponseMetaData
)

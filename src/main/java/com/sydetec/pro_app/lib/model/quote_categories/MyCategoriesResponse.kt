/*
 * Category list response whose entries are MyCategoriesResponseQuoteRequest objects, plus shared
 * metadata, with Jackson annotations placed on the backing fields.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty
import com.sydetec.pro_app.lib.model.CommonResponseMetaData

data class MyCategoriesResponse(
  @field:JsonProperty
  var quote_categories: List<com.sydetec.pro_app.lib.model.quote_categories.MyCategoriesResponseQuoteRequest>,
  @field:JsonProperty
  var _meta_data: CommonResponseMetaData
)

/*
 * Jackson-mapped response pairing an insertion-ordered string map with a list of sort entries.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty

data class OtherCategoryListResponse(
        @field:JsonProperty
        var data: LinkedHashMap<String, String>,
        @field:JsonProperty
        var sort: List<CategoryListSort>
)

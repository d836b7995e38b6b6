/*
 * Genre reference carrying only an id, bound by Jackson from key "id".
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty

data class MyCategoriesResponseSimpleQuoteCategoryGenre (
    @JsonProperty
    var id: String
)

/*
 * Category reference carrying only an id; bare @JsonProperty binds key "id".
 */
package com.sydetec.pro_app.lib.model.quote_categories

import com.fasterxml.jackson.annotation.JsonProperty

data class MyCategoriesResponseSimpleQuoteCategory (
    @JsonProperty
    var id: String
)

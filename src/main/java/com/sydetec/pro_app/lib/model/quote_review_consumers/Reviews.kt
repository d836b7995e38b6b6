/*
 * One review entry whose fields are all strings; note alone has a default value.
 */
package com.sydetec.pro_app.lib.model.quote_review_consumers

data class Reviews(
    val created : String,
    val title : String,
    val score : String,
    val note : String = "",
    val is_provider_refunded : String,
    val is_hired : String
)

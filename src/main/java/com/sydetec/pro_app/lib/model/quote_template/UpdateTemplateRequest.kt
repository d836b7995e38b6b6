/*
 * Holds three required strings: display_name, price_note and hourly_rate_at, none nullable.
 */
package com.sydetec.pro_app.lib.model.quote_template

data class UpdateTemplateRequest(
    val display_name: String,
    val price_note: String,
    val hourly_rate_at: String
)

/*
 * Request body whose price, rating, template, attachment and charge fields are plain strings, most
 * of them nullable. The companion object holds three fixed string constants, each marked
 * JsonIgnore.
 */
package com.sydetec.pro_app.lib.model.quote_bids

import com.fasterxml.jackson.annotation.JsonIgnore

data class BuildQuoteRequest (
    val price_note: String,
    val rating_type: String,
    val is_on_site_visit_required_for_quote: String?,
    val flat_rate_at: String?,
    val hourly_rate_at: String?,
    val last_used_template_id: String,
    val attachments: List<String>?,
    val prime : String?,
    val is_contact_charge : String?
){
    /**
     * Nothing in this class checks that rating_type is one of these values.
     */
    companion object {
        @JsonIgnore
        val TYPE_ONSITE : String = "required"
        @JsonIgnore
        val TYPE_FLAT : String = "flat"
        @JsonIgnore
        val TYPE_HOURLY : String = "hourly"
    }
}

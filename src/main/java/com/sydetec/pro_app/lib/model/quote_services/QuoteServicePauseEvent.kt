/*
 * Holds a titled pause for a quote service, with begin and end times as strings.
 */
package com.sydetec.pro_app.lib.model.quote_services

data class QuoteServicePauseEvent(
    val id: String? = null,
    val quote_service_id: String,
    val begin_time: String,
    val end_time: String,
    val title: String,
    val description: String?,
)

/*
 * Immutable value pairing an id with begin and end times, all kept as strings.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class UpdateServiceReservesRequest(
    val begin_time: String,
    val end_time: String,
    val id: String
)

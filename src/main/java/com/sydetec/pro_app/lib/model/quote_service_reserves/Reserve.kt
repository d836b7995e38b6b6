/*
 * Plain immutable record for one reserve, where every field is a String except order, which is an
 * Int.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class Reserve(
    val area: String,
    val begin: String,
    val category: String,
    val consumer_name: String,
    val end: String,
    val id: String,
    val is_active: String,
    val order: Int,
    val quote_bid_id: String,
    val quote_request_id: String
)

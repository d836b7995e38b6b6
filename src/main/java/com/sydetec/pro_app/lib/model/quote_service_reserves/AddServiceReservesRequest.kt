/*
 * Holds the begin and end times and quote bid id for a new reserve, all as non-null strings.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class AddServiceReservesRequest (
        val begin_time:String,
        val end_time:String,
        val quote_bid_id:String
)

/*
 * Holds the record carried by AddServiceReservesResponse; only id and is_active are non-null, so
 * any other field may be absent.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class Data (

        val begin_time : String?,
        val `class` : String?,
        val created : String?,
        val end_time : String?,
        val foreign_id : String?,
        val id : String,
        val is_active : Int,
        val modified : String?,
        val quote_service_id : String?,
        val title : String?,
        val description : String?,
        val type : String?
)

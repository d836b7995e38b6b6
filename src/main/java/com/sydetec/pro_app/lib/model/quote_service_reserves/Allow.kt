/*
 * Holds one begin and end pair of strings with an integer order value.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class Allow (

        val begin : String,
        val end : String,
        val order : Int
)

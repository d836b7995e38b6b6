/*
 * Wraps the single id sent when removing a service reserve.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class RemoveServiceReservesRequest (
        val id:String
)

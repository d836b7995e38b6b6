/*
 * Carries only an error code and a non-null message, with no data payload.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class RemoveServiceReservesResponse (
        val error: Int,
        val message: String
)

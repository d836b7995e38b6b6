/*
 * Pairs an integer error code and an optional message with a non-null Data payload.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class AddServiceReservesResponse (
        val data: Data,
        val error: Int,
        val message: String?
)

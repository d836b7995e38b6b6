/*
 * Immutable value holding an integer error field together with a message string.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class UpdateServiceReservesResponse(
    val error: Int,
    val message: String
)

/*
 * Request body pairing an appointment time with a phone number; neither may be null.
 */
package com.sydetec.pro_app.lib.model.quote_bids

data class AvailableTimeRequest (
    val appointment_time: String,
    val pro_phone_no: String
)

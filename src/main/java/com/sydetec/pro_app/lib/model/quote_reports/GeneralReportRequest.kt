/*
 * Report tied to no quote ids; the caller must supply the type, message and email.
 */
package com.sydetec.pro_app.lib.model.quote_reports

data class GeneralReportRequest(
    val type: String,
    val message: String,
    val email: String
)

/*
 * Bid report where the quote request id may be null but the bid id may not; the type has a
 * default.
 */
package com.sydetec.pro_app.lib.model.quote_reports

data class ProReportFakeRequest(
    val quote_request_id: String?,
    val quote_bid_id: String,
    val message: String,
    val type: String = "vendor_report_issue"
)

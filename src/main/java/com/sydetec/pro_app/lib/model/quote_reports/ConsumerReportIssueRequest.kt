/*
 * Issue report linking a message to one quote request and one bid, with a default type.
 */
package com.sydetec.pro_app.lib.model.quote_reports

data class ConsumerReportIssueRequest(
    val quote_request_id: String,
    val quote_bid_id: String,
    val message: String,
    val type: String = "consumer_report_issue"
)

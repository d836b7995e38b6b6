/*
 * Holds the fields of a report in progress; create starts a fresh one and finish clears it.
 */
package com.bradelia.consumer.requestlist.quote.report

class ReportDataModel {
    var requestId: String = ""
    var quoteBidId: String = ""
    var option: String = ""
    var reason: String = ""

    fun create(requestId: String?, quoteBidId: String?) {
        this.requestId = requestId.orEmpty()
        this.quoteBidId = quoteBidId.orEmpty()
        this.option = ""
        this.reason = ""
    }

    fun createMessage(): String {
        // For option "X" and reason "Y" this gives "X: Y". With both fields empty it gives ": ".
        return "$option: $reason"
    }

    fun finish() {
        requestId = ""
        quoteBidId = ""
        option = ""
        reason = ""
    }
}

/*
 * Row data pairing a weekday label with its chosen periods text, empty by default.
 */
package com.bradelia.consumer.request.questionnaire.regularservice

data class ChoseServiceModel(
        var weekText: String,
        var chosePeriods: String = ""
)

/*
 * Builds a request body with three travel-mode flags, each a string, nested under QuoteService.
 * Builder copies the flags from an existing QuoteService, so a caller only sets the ones that
 * change before calling build.
 */
package com.sydetec.pro_app.lib.model.quote_services

import com.sydetec.pro_app.lib.model.quote_request.QuoteService

data class EditTravelWaysRequest (
    val QuoteService: RequestQuoteService
){
    data class RequestQuoteService (
        val is_service_professional_travels_to_me: String,
        val is_customer_travel_to_me: String,
        val is_over_phone_or_internet: String
    )

    data class Builder(
        val service: QuoteService
    ) {
        var is_service_professional_travels_to_me: String? = null
        var is_customer_travel_to_me: String? = null
        var is_over_phone_or_internet: String? = null

        /**
         * The copy runs on construction, so fields left untouched keep the service's current
         * values.
         */
        init {
            is_service_professional_travels_to_me =
                service.is_service_professional_travels_to_me
            is_customer_travel_to_me =
                service.is_customer_travel_to_me
            is_over_phone_or_internet =
                service.is_over_phone_or_internet
        }

        /**
         * Each non-null assertion throws NullPointerException if its flag is null at this point.
         */
        fun build(): EditTravelWaysRequest {
            val quoteService = RequestQuoteService(
                is_service_professional_travels_to_me!!,
                is_customer_travel_to_me!!,
                is_over_phone_or_internet!!
            )

            return EditTravelWaysRequest(quoteService)
        }
    }
}

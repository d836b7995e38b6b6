/*
 * Request body wrapping the list of service area strings under QuoteService.
 */
package com.sydetec.pro_app.lib.model.quote_services

data class EditServiceAreaRequest(
        val QuoteService: RequestQuoteService
){
    data class RequestQuoteService(
            val service_area: List<String>
    )
}

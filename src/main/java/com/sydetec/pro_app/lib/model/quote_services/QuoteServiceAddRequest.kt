/*
 * Builds a request body that names a business, with default travel preferences, address, country
 * and a single empty category when none are given.
 */
package com.sydetec.pro_app.lib.model.quote_services

class QuoteServiceAddRequest(
    val QuoteService: ServiceData,
    val QuoteCategory: List<String> = listOf("")
) {
    class ServiceData(
        val business_name: String,
        val travel_pref: String = "\"travel_vendor\":{\"value\":\"1\"},\"travel_customer\":{\"value\":\"1\"},\"remote\":{\"value\":\"1\"}",
        val full_address: String = "hk",
        val country_id: String = "222"

    ) {

    }

}

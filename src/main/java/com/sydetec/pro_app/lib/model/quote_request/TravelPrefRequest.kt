/*
 * Groups three optional travel preferences, each pairing a yes/no flag with a comment.
 */
package com.sydetec.pro_app.lib.model.quote_request

data class TravelPrefRequest(

    val travel_vendor: TravelPrefItem?,
    val travel_customer: TravelPrefItem?,
    val remote: TravelPrefItem?
) {
    data class TravelPrefItem(
        val value: Boolean? = false,
        val comment: String? = null
    )
}

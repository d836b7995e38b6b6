/*
 * Groups the data for adding a quote request into one immutable value: an optional user, the quote
 * fields, a map of form answers with its text summary, and an optional reservation time window.
 */
package com.sydetec.pro_app.lib.model.quote_request

/**
 * Only User and QuoteServiceReserve may be null; the quote, form map and summary must always be
 * given.
 */
data class SearchAddRequest(
    val User: SimpleUser?,
    val QuoteRequest: QuoteAddRequest,
    val Form: Map<String, String>,
    val FormSummary: String,
    val QuoteServiceReserve: ServiceReserve?,
) {

    data class SimpleUser(
        val name: String = "",
        val phone: String = "",
        val email: String = "",
        val entrance: String = "",
        val verify_code: String = "",
        val facebook_user_id: String? = null,
        val access_token: String? = null,
        val id_token: String? = null,
        val platform: String = ""
    ) {
        companion object {
            /**
             * One shared default with every string blank and the three token fields null.
             */
            val empty = SimpleUser()
        }
    }

    data class QuoteAddRequest(
        val quote_category_id: String,
        val title: String,
        val description: String,
        val zip_code: String,
        val zip_code2: String?,
        val is_show_phone_to_providers: String,
        val phone_available_time: String,
        val phone_no: String,
        val preserve_to_quote_service_id: String?,
        val preserve_action_key: String?,
        val preserve_note: String?
    )

    data class ServiceReserve(
        val begin_time: String?,
        val end_time: String?
    )

    /**
     * Each constant keeps its lowercase text in time, and NONE keeps an empty string.
     */
    enum class PhoneAvailableTime(val time: String) {
        MORNING("morning"),
        AFTERNOON("afternoon"),
        NIGHT("night"),
        NONE(""),
    }

    class FormSummaryModel : HashMap<String, String>()
}

/*
 * Holds the mutable state gathered across the sign-up and request steps: contact details, social
 * login tokens, phone availability, region, reservation and quote bid data. Callers fill the
 * fields, call prepareRequest to build the user object for a new account, and read
 * availableTimeString and showPhoneToProviders when building the request; reset returns every
 * field to an empty value.
 */
package com.bradelia.consumer.request.signup

import com.bradelia.consumer.request.RequestManager
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.SearchAddRequest

class RequestDataModel {
    var phone = ""
    var email = ""
    var accountExisted = false
    var name = ""
    var verifyCode = ""
    var facebook_user_id: String? = null
    var access_token: String? = null
    var id_token: String? = null
    var isPhoneVerified = false
    /**
     * An empty set means no choice has been made; availableTimeString replaces it with all three
     * periods.
     */
    var availableTime = emptySet<SearchAddRequest.PhoneAvailableTime>()
    var region = RequestManager.RegionModel.empty
    var user: SearchAddRequest.SimpleUser? = null
    var preserveToQuoteServiceId: String? = null
    var preserveActionKey: String? = null
    var preserveNote: String? = null
    var quoteRequestId: String? = null
    var quoteBidList = emptyList<QuoteBid>()
    var currentQuoteBid: QuoteBid? = null
    var reserve: SearchAddRequest.ServiceReserve? = null

    /**
     * Joins each period's time value with commas. If the set is empty, it first stores MORNING,
     * AFTERNOON and NIGHT back into availableTime, so this call can change state.
     */
    fun availableTimeString(): String {
        if (availableTime.isEmpty()) {
            availableTime = setOf(SearchAddRequest.PhoneAvailableTime.MORNING, SearchAddRequest.PhoneAvailableTime.AFTERNOON, SearchAddRequest.PhoneAvailableTime.NIGHT)
        }
        return availableTime.joinToString(",") { it.time }
    }

    /**
     * Returns "0" when the joined string is empty and "1" otherwise; since it goes through
     * availableTimeString, it can also fill in the default periods.
     */
    fun showPhoneToProviders(): String {
        return if (availableTimeString().isEmpty()) "0" else "1"
    }

    fun prepareRequest() {
        // For an existing account no user object is built, so user keeps its earlier value, which
        // is null after reset.
        if (!accountExisted) {
            user = SearchAddRequest.SimpleUser(
                    name
                    , phone
                    , email
                    , "android:1.4.0"
                    , verifyCode
                    , facebook_user_id
                    , access_token
                    , id_token
                    , ""
            )
        }
    }

    /**
     * Clears only the three social-login tokens and leaves the contact fields as they are.
     */
    fun resetSocialInfo() {
        facebook_user_id = null
        access_token = null
        id_token = null
    }

    fun reset() {
        phone = ""
        email = ""
        accountExisted = false
        isPhoneVerified = false
        name = ""
        verifyCode = ""
        facebook_user_id = null
        access_token = null
        id_token = null
        availableTime = setOf()
        region = RequestManager.RegionModel("")
        user = null
        preserveToQuoteServiceId = null
        preserveActionKey = null
        preserveNote = null
        quoteRequestId = null
        quoteBidList = emptyList()
        currentQuoteBid = null
        reserve = null
    }
}

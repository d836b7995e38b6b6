/*
 * Assembles a new-user registration body from a user request, a quote service request and a list
 * of category strings. Each builder collects values through chained setters that return the
 * builder itself via apply. Its build() then copies them into the matching request class, and any
 * field never set stays null.
 */
package com.sydetec.pro_app.lib.model.quote_services

data class QuoteServiceNewUser(
    val User: UserRequest,
    val QuoteService: QuoteServiceRequest,
    val QuoteCategory: List<String>,
) {

    data class UserRequest(
        var email: String?,
        val password: String?,
        val name: String?,
        val device_id: String?,
        val id_token: String?,
        val facebook_user_id: String?,
        val access_token: String?,
    )

    data class QuoteServiceRequest(
        var travel_pref: String?,
        var service_area: List<String>?,
    )

    class UserBuilder {
        var email: String? = null
        var password: String? = null
        var name: String? = null
        var deviceId: String? = null
        var idToken: String? = null
        var fbUserId: String? = null
        var fbAccessToken: String? = null

        fun email(email: String) = apply { this.email = email }
        fun password(password: String) = apply { this.password = password }
        fun name(name: String) = apply { this.name = name }
        fun deviceId(deviceId: String) = apply { this.deviceId = deviceId }
        /**
         * Unlike the setters above, these three accept null, so optional sign-in tokens can be
         * passed straight through.
         */
        fun idToken(idToken: String?) = apply { this.idToken = idToken }
        fun fbUserId(fbUserId: String?) = apply { this.fbUserId = fbUserId }
        fun fbAccessToken(fbAccessToken: String?) = apply { this.fbAccessToken = fbAccessToken }

        /**
         * Renames fields on the way out, e.g. deviceId goes to device_id and fbAccessToken to
         * access_token.
         */
        fun build(): UserRequest {
            return UserRequest(
                email = email,
                password = password,
                name = name,
                device_id = deviceId,
                id_token = idToken,
                facebook_user_id = fbUserId,
                access_token = fbAccessToken,
            )
        }
    }

    class QuoteServicesBuilder {
        var travel: String? = null
        var serviceArea: List<String>? = null

        fun travel(travel: String) = apply { this.travel = travel }
        fun serviceArea(serviceArea: List<String>) = apply { this.serviceArea = serviceArea }

        /**
         * travel becomes travel_pref, and the same serviceArea list instance is stored, so later
         * changes to that list show in the request.
         */
        fun build(): QuoteServiceRequest {
            return QuoteServiceRequest(
                travel_pref = travel,
                service_area = serviceArea,
            )
        }
    }
}

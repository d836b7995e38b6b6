/*
 * Immutable holder for the five web settings that WebConfig copies out.
 */
package com.sydetec.pro_app.lib

data class WebDataConfig(
    val HOST: String,
    val API_KEY: String,
    val DOMAIN: String,
    val STRIPE_API_KEY: String,
    val WS: String
)

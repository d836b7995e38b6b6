/*
 * Loads web settings once, from a properties file in the app's assets, and hands them out as a
 * WebDataConfig value.
 */
package com.sydetec.pro_app.lib

import android.content.Context

import java.io.IOException
import java.util.Properties

class WebConfig(context: Context, fileName: String) {

    val HOST: String
    val API_KEY: String
    val DOMAIN: String
    val STRIPE_API_KEY: String
    val WS: String

    init {
        val properties = Properties()
        try {
            context.assets.open(fileName).use { inputStream -> properties.load(inputStream) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // If the read above fails, the error is only printed and every key here is missing; host,
        // apikey and domain have no default, so the file must define them, while stripe_apikey and
        // ws fall back to an empty string.
        HOST = properties.getProperty("host")
        API_KEY = properties.getProperty("apikey")
        DOMAIN = properties.getProperty("domain")
        STRIPE_API_KEY = properties.getProperty("stripe_apikey", "")
        WS = properties.getProperty("ws", "")

    }

    fun getWebDataConfig(): WebDataConfig {
        return WebDataConfig(HOST, API_KEY, DOMAIN, STRIPE_API_KEY, WS)
    }
}

/*
 * Pairs a token string with a package_id string, both required.
 */
package com.sydetec.pro_app.lib.model.stripe

data class ChargePackageByTokenRequest(
    val token: String,
    val package_id: String
)

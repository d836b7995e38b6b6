/*
 * Carries only a package_id string, with no token or amount field.
 */
package com.sydetec.pro_app.lib.model.stripe

data class ChargePackageByCustomerRequest(
    val package_id: String
)

/*
 * Purchase request tying a prime to a product_id, where email and phone may be null.
 */
package com.sydetec.pro_app.lib.model.tappay

data class PayByPrimeAndProductRequest(
    val prime: String,
    val product_id: String,
    val email: String?,
    val phone: String?
)

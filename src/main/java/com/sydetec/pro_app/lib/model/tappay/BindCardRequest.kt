/*
 * Immutable request value carrying just one non-null prime string for card binding.
 */
package com.sydetec.pro_app.lib.model.tappay

data class BindCardRequest(
    val prime: String
)

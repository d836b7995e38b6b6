/*
 * Pairs a name and type with one string value, the single-valued form of MultipleValue.
 */
package com.sydetec.pro_app.lib.model.user

data class SingleValue(
    val name: String,
    val type: String,
    val value: String
)

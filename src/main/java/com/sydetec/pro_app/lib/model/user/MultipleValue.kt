/*
 * Pairs a name and type with a list of strings, the many-valued form of SingleValue.
 */
package com.sydetec.pro_app.lib.model.user

data class MultipleValue(
    val name: String,
    val type: String,
    val value: List<String>
)

/*
 * Pairs a name and type with a list of Image values, the image form of SingleValue and
 * MultipleValue.
 */
package com.sydetec.pro_app.lib.model.user

data class ImageValue(
    val name: String,
    val type: String,
    val value: List<Image>
)

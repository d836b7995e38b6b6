/*
 * Wraps one all value, held as a String rather than a Boolean.
 */
package com.sydetec.pro_app.lib.model.user

data class EnableAll(
    val all: String
)

/*
 * Base response with an integer error code and an optional message. It is open so it can be
 * subclassed.
 */
package com.sydetec.pro_app.lib.model

open class CommonSimpleResponse (
    val error: Int,
    val message: String?
)

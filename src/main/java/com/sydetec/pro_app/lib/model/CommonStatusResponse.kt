/*
 * Response with a nullable error code and a required status string, open for subclassing.
 */
package com.sydetec.pro_app.lib.model

open class CommonStatusResponse(
    val error: Int?,
    val status: String)

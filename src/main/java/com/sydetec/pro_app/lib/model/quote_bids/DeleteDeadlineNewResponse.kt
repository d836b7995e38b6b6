/*
 * Holds a response as an integer error code and a message.
 */
package com.sydetec.pro_app.lib.model.quote_bids

data class DeleteDeadlineNewResponse(
    val error: Int,
    val message: String
)

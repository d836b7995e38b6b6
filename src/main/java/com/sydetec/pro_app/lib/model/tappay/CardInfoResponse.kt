/*
 * Card-info result where only the integer error is non-null, while message and card_info may be
 * null.
 */
package com.sydetec.pro_app.lib.model.tappay

data class CardInfoResponse(
    val error: Int,
    val message: String?,
    val card_info: String?
)

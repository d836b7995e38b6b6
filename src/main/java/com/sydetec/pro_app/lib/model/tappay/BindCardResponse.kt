/*
 * Card-binding result in which every field is nullable, so any absent value arrives as null.
 */
package com.sydetec.pro_app.lib.model.tappay

data class BindCardResponse(
    val error: Int?,
    val message: String?,
    val card_info: String?,
    val bank_result_code: String?,
    val bank_result_msg: String?
)

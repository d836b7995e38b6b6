/*
 * Holds one email string and is immutable, unlike the phone request whose fields are var.
 */
package com.sydetec.pro_app.lib.model.user

data class PreauthEmailRequest(
    val email: String
)

/*
 * Holds a single email string, required and fixed once built.
 */
package com.sydetec.pro_app.lib.model.user

data class ForgotPasswordRequest(
    val email: String
)

/*
 * Result of a social connect call, an error code and a nullable message.
 */
package com.sydetec.pro_app.lib.model.user

data class ConnectSocialResponse(val error: Int, val message: String?)

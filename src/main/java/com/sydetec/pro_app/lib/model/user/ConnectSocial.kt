/*
 * Social-connect request with an access token and an optional platform that defaults to empty.
 */
package com.sydetec.pro_app.lib.model.user

data class ConnectSocial(val access_token: String, val platform: String = "")

package com.sydetec.pro_app.lib.model.user

/**
 *   "email": "ID_0122936",
"device_id": "ID_0122936",
"google_user_id": "ID_0122936",
"facebook_user_id": "ID_0122936"
 */
data class UserCheckAccountRequest(val google_user_id: String?, val facebook_user_id: String?, val email: String?, val device_id: String)

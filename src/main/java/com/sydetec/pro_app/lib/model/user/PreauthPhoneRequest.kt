/*
 * Phone must be given, is_login must be passed even when null, and device_id defaults to null.
 */
package com.sydetec.pro_app.lib.model.user

data class PreauthPhoneRequest(
    var phone: String,
    var is_login: String?,
    var device_id: String?=null,
)

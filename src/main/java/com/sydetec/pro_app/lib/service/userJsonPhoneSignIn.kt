/*
 * Holds a phone number, its verification code and a device id, which Jackson serializes as phone,
 * verify_code and device_id.
 */
package com.sydetec.pro_app.lib.service

import com.fasterxml.jackson.annotation.JsonProperty

class userJsonPhoneSignIn (phone:String,verify_code:String ,device_id:String){
    @JsonProperty
    var phone: String
    @JsonProperty
    var verify_code:String
    @JsonProperty
    var device_id:String

    init {
        this.phone = phone
        this.verify_code = verify_code
        this.device_id = device_id
    }
}

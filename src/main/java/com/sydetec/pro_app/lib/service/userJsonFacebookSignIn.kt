/*
 * Holds a Facebook access token, the Facebook user id and a device id, which Jackson serializes
 * under exactly those property names.
 */
package com.sydetec.pro_app.lib.service

import com.fasterxml.jackson.annotation.JsonProperty

class userJsonFacebookSignIn (access_token:String,facebook_user_id:String ,device_id:String){
    @JsonProperty
    var access_token: String
    @JsonProperty
    var facebook_user_id:String
    @JsonProperty
    var device_id:String

    init {
        this.access_token = access_token
        this.facebook_user_id = facebook_user_id
        this.device_id = device_id
    }
}

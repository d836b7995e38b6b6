/*
 * Holds a Google id token, a device id and a platform value, which Jackson serializes as id_token,
 * device_id and platform.
 */
package com.sydetec.pro_app.lib.service

import com.fasterxml.jackson.annotation.JsonProperty

class userJsonGoogleSignIn (id_token:String,device_id:String ,platform:String){
    @JsonProperty
    var id_token: String
    @JsonProperty
    var device_id:String
    @JsonProperty
    var platform:String

    init {
        this.id_token = id_token
        this.device_id = device_id
        this.platform = platform
    }
}

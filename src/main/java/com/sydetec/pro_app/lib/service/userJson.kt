/*
 * Holds login credentials and a device id, which Jackson writes as JSON keys username, passwd and
 * device_id.
 */
package com.sydetec.pro_app.lib.service

import com.fasterxml.jackson.annotation.JsonProperty

class userJson (username:String,passwd:String ,device_id:String){
    @JsonProperty
    var username: String
    @JsonProperty
    var passwd:String
    @JsonProperty
    var device_id:String

    init {
        this.username = username
        this.passwd = passwd
        this.device_id = device_id
    }
}

/*
 * Reply holding only a non-null error code and message.
 */
package com.sydetec.pro_app.lib.model.quote_review_consumers

data class ReviewConsumersAddResponse(val error:Int,val message:String)

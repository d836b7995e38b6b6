/*
 * Carries a quote bid id, score and note, all as non-null strings.
 */
package com.sydetec.pro_app.lib.model.quote_review_consumers

data class ReviewConsumersAddRequest(val quote_bid_id:String,val score:String,val note:String)

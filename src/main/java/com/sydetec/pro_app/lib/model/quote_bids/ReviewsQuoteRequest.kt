/*
 * Holds satisfaction as a string, optional feedback and a tag list.
 */
package com.sydetec.pro_app.lib.model.quote_bids

data class ReviewsQuoteRequest(val is_satisfied: String,val feedback:String?,val tag:List<String>)

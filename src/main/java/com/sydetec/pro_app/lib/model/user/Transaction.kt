/*
 * Holds one account entry; its ids, the created time and the credit and debit amounts are all
 * plain strings.
 */
package com.sydetec.pro_app.lib.model.user

/**
 * With no SerializedName annotations, a name-based mapper must find keys that match these
 * snake_case property names exactly.
 */
data class Transaction(val id: String,
                       val created: String,
                       val user_id: String,
                       val transaction_type_id: String,
                       val description: String?,
                       val quote_bid_id: String,
                       val request_title: String,
                       val requestor_name: String?,
                       val credit: String,
                       val debit: String)

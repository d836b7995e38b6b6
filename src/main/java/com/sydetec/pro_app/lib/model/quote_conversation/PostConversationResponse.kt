/*
 * Holds a conversation post's result: an activity id, an error code and a status.
 */
package com.sydetec.pro_app.lib.model.quote_conversation

data class PostConversationResponse(
    val quote_activity_id: String,
    val error: Int,
    val status: String
)

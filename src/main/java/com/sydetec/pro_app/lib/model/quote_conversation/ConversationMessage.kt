/*
 * Holds one message of a quote conversation as an immutable record in which every value, including
 * flags, timestamps and size, is a String that callers must parse themselves; only the properties
 * typed String? may be null.
 */
package com.sydetec.pro_app.lib.model.quote_conversation

/**
 * As a data class, equality, hashCode, copy and toString cover every constructor property, so two
 * instances with the same values compare equal.
 */
data class ConversationMessage(
    val id: String,
    val created: String,
    val modified: String,
    val user_id: String,
    val other_user_id: String,
    val parent_message_id: String?,
    val message_content_id: String,
    val message_folder_id: String,
    val message_type_id: String,
    val is_sender: String,
    val is_starred: String?,
    val is_read: String,
    val is_deleted: String,
    val is_archived: String,
    val size: String,
    val project_id: String?,
    val bid_id: String?,
    val job_id: String?,
    val quote_bid_id: String,
    val hire_request_id: String?,
    val is_review: String,
    val project_dispute_id: String?,
    val is_private: String,
    val is_auto: String,
    val is_starred_by_user: String,
    val is_starred_by_otheruser: String

)

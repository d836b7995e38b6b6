/*
 * Response holding an error code, a message, account flags and per-category limitations that
 * callers read after fetching blocked-user config.
 */
package com.sydetec.pro_app.lib.model.user

class BlockedUserConfigResponse(
    val error: Int,
    val message: String,
    val data: Data,
    val category_limitation: List<CategoryLimitation>
){
    /**
     * Each flag is held as a String, so callers compare text rather than booleans.
     */
    class Data(
        val is_active: String,
        val need_pass_identify: String,
        val need_apply_third_party_payment: String,
        val before_fulfill_type: String
    )
    /**
     * Each entry lists restricted category ids for one limitation type.
     */
    data class CategoryLimitation(
        val type: Int,
        val show_global_message: String,
        val restricted_category_id: List<String>
    )
}

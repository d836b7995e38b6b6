/*
 * Bundles the user's editable fields with an optional profile and avatar; only User must be given,
 * while UserProfile and UserAvatar default to null.
 */
package com.sydetec.pro_app.lib.model.user

data class EditProfileRequest(
    val User: UserData,
    val UserProfile: Profile? = null,
    val UserAvatar: Avatar? = null
) {
    data class UserData(
        val id: String,
        val full_name: String?,
        val weekly_budget_id: String?
    )
    data class Profile(
        val phone: String?
    )
    data class Avatar(
        val amazon_s3_original_url: String?
    )
}

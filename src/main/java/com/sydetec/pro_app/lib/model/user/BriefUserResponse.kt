/*
 * Nested User wrapper around a brief user with an optional quote count.
 */
package com.sydetec.pro_app.lib.model.user

data class BriefUserResponse(
    val User: UserOuter
){
    /**
     * Adds the inner nesting level for the brief user.
     */
    class UserOuter(
        val User: BriefUser,
    )

    /**
     * The count is nullable, so callers must handle null.
     */
    class BriefUser(
        val auto_quote_offer_count: Int?,
    )
}

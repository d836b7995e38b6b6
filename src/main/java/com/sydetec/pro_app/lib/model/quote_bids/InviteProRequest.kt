/*
 * Holds a required reason and an optional note for an invite.
 */
package com.sydetec.pro_app.lib.model.quote_bids

data class InviteProRequest(
        val reason: String,
        val preserve_note: String?
)

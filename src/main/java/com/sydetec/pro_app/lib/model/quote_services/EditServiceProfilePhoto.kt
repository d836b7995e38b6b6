/*
 * Request body that nests a single attachment filename under Attachment.
 */
package com.sydetec.pro_app.lib.model.quote_services

data class EditServiceProfilePhoto (
    val Attachment: AttachmentFile
){
    data class AttachmentFile (
        val filename: String
    )
}

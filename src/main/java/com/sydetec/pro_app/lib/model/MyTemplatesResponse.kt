/*
 * Parcelable response holding a template list, the last used template id, an error code and a
 * message; hasSharedTemplate stops at the first template whose quote service id is null or empty.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyTemplatesResponse(
    var quote_templates: List<MyTemplatesResponseQuoteTemplate>,
    var last_used_template_id: String?,
    var error: Int,
    var message: String
) : Parcelable {

    // True when at least one template has no quote service id.
    fun hasSharedTemplate() : Boolean {
        // An empty list returns false here, which is also what the loop would return.
        if (quote_templates.isEmpty()) {
            return false
        }
        for (template in quote_templates) {
            if (template.QuoteTemplate.quote_service_id.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }
}

package com.sydetec.pro_app.lib.model.quote_categories

/**
 * Every part is nullable, so callers must handle each one being absent.
 */
data class Info(
        val Attachment: Attachment?,
        val QuoteService: QuoteServiceInfo?,
        val User: User?
) {
}

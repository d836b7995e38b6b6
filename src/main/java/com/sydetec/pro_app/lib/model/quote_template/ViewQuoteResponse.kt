/*
 * Bundles one QuoteTemplateData with an integer error code and message text.
 */
package com.sydetec.pro_app.lib.model.quote_template

data class ViewQuoteResponse(
    val QuoteTemplate: QuoteTemplateData,
    val error: Int,
    val message: String
)

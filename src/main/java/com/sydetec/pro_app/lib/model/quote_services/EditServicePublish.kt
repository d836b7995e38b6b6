/*
 * Request body carrying only the is_public flag, as a string, under QuoteService.
 */
package com.sydetec.pro_app.lib.model.quote_services

data class EditServicePublish (
    val QuoteService: InnerQuoteService
){
    class InnerQuoteService (
        val is_public: String
    )
}

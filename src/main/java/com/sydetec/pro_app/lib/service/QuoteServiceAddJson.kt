/*
 * Groups a user, a quote service and a list of category strings in mutable properties named in
 * capitals.
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.model.quote_request.QuoteService
import com.sydetec.pro_app.lib.model.quote_services.QuoteServicesUser

data class QuoteServiceAddJson(
    var User: QuoteServicesUser,
    var QuoteService: QuoteService,
    var QuoteCategory: List<String>
)

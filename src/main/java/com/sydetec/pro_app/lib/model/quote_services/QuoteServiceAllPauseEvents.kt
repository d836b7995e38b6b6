/*
 * Holds a nullable EventData list and a nullable string-keyed map of DailyEvent lists.
 */
package com.sydetec.pro_app.lib.model.quote_services

import java.util.HashMap

data class QuoteServiceAllPauseEvents(
    val data: List<EventData>?,
    val list: HashMap<String, List<DailyEvent>>?
)

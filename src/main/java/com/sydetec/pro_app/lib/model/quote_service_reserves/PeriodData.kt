/*
 * Pairs a list of Allow entries with a list of Reserve entries; both are var, so either list can
 * be replaced.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

data class PeriodData(var allow: List<Allow>, var reserve: List<Reserve>)

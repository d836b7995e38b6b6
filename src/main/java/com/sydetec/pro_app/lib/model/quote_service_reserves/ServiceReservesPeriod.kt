/*
 * Mutable map from String keys to PeriodData values, adding no members of its own.
 */
package com.sydetec.pro_app.lib.model.quote_service_reserves

class ServiceReservesPeriod : HashMap<String, PeriodData>()

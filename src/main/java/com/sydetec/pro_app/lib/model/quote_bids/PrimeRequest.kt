/*
 * Holds a single nullable string named prime for a request.
 */
package com.sydetec.pro_app.lib.model.quote_bids

data class PrimeRequest(val prime: String?)

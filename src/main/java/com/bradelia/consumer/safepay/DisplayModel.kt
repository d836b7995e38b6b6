/*
 * Holds the confirmation screen's price breakdown as display-ready strings.
 */
package com.bradelia.consumer.safepay

data class DisplayModel(
        val title: String,
        val totalAmount: String,
        val amount: String,
        val charge: String)

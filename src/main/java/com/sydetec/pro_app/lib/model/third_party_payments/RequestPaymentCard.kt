/*
 * Payment request card with title, message and actions, parcelable so it can be passed between
 * Android components.
 */
package com.sydetec.pro_app.lib.model.third_party_payments

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RequestPaymentCard(
    val card_title: String,
    val card_message: String,
    val actions: List<Action>
) : Parcelable

/*
 * Parcelable wrapper around one QuoteTemplate, the element type of MyTemplatesResponse's list.
 */
package com.sydetec.pro_app.lib.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyTemplatesResponseQuoteTemplate(val QuoteTemplate: QuoteTemplate) : Parcelable

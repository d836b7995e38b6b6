/*
 * Parcelable holder for one reservation option's texts and order, with defaults so any field can
 * be omitted.
 */
package com.sydetec.pro_app.lib.model.quote_categories

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReserveOptionsItem constructor(
    val order: Int = -1,
    val title: String = "",
    val last_title: String = "",
    val display_text: String = "",
    val description: String = "",
    val unit: String = "",
) : Parcelable

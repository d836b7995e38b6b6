/*
 * Formats integer strings with US thousands separators and returns any other string unchanged.
 */
@file:JvmName("StringKt")

package com.sydetec.pro_app.lib.common

import java.util.Locale

fun String.formatNumber(): String {
    // For example, "1234567" becomes "1,234,567", while "12.5" or a value beyond Int range comes
    // back as given.
    return this.toIntOrNull()?.let {
        "%,d".format(Locale.US, it)
    } ?: this
}

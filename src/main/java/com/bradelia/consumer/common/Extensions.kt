package com.bradelia.consumer.common

import android.util.DisplayMetrics
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Screen width in dp divided by the column width, truncated; e.g. 411 dp / 120 gives 3 columns.
 */
fun DisplayMetrics.calculateNoOfColumns(widthDP: Int): Int {
    val screenWidth = widthPixels / density
    return (screenWidth / widthDP).toInt()
}
/**
 * The activity this fragment is attached to, or null while it is not attached.
 */
val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity

fun Fragment.innerFragmentManager(): FragmentManager =
    if (this.parentFragment == null) lifecycleActivity!!.supportFragmentManager else this
        .parentFragment!!.childFragmentManager

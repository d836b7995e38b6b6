/*
 * A ViewPager that ignores all touch input, so pages change only when code calls setCurrentItem.
 * It also swaps in a scroller that runs every page animation for 350 ms with deceleration.
 */
package com.bradelia.consumer.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager: ViewPager {

    constructor(context: Context) : super(context) {
        setMyScroller()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setMyScroller()
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection. If the field is missing or
     * inaccessible, the exception is printed and the stock scroller stays in place.
     */
    private fun setMyScroller() {
        try {
            val viewpager = ViewPager::class.java
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller.set(this, MyScroller(this.context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning false here and in onTouchEvent means swipes are neither intercepted nor handled.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    // set animation duration when scroll
    private class MyScroller : Scroller {

        constructor(context: Context) : super(context, DecelerateInterpolator())

        /**
         * The requested duration is discarded, so a smooth scroll of any distance takes 350 ms.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, 350)
        }

    }
}

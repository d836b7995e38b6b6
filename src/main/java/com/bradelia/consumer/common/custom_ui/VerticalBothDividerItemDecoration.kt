package com.bradelia.consumer.common.custom_ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 *  상단과 하단 divider를 적용한다.
 */

class VerticalBothDividerItemDecoration(val context: Context, val divider : Drawable,
                                        val orientation: Int = RecyclerView.VERTICAL):
    DividerItemDecoration(context, orientation) {

    /**
     * Replaces the inherited drawing: super is not called, so only this divider is painted, while
     * item spacing still comes from the inherited getItemOffsets.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Each child gets a divider whose top edge sits at the outer edge of its top margin.
            var top = child!!.top - params.topMargin
            var bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
            // Only the last attached child also gets one below it, closing the list at both ends.
            if(i == parent.childCount - 1)
            {
                top = child.bottom + params.bottomMargin
                bottom = top + divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }
}

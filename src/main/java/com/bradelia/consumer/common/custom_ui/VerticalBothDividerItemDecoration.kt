package com.bradelia.consumer.common.custom_ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 *  상단과 하단 divider를 적용한다.
 */

class VerticalBothDividerItemDecoration(val context: Context, val divider : Drawable,
                                        val orientation: Int = RecyclerView.VERTICAL):
    DividerItemDecoration(context, orientation) {

    init {
        // The inherited getItemOffsets leaves room below each item for the given divider.
        setDrawable(divider)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The first item also gets room above it for the top divider.
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = divider.intrinsicHeight
    }

    /**
     * Replaces the inherited drawing: super is not called, so only this divider is painted.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Each child gets a divider in the space above the outer edge of its top margin.
            var bottom = child!!.top - params.topMargin
            var top = bottom - divider.intrinsicHeight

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

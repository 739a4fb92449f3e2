/*
 * Reserves gaps around list items in getItemOffsets, then onDraw paints the divider lines into
 * those gaps using the same first and last rules.
 */
package com.dorbetia.live.base.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of [height] px and [color] below each item of a vertical list, inset by the margins;
 * [showLast] also draws it below the last item, [showFirst] above the first.
 */
class LineItemDecoration(
    private val height: Int,
    color: Int,
    private val marginStart: Int,
    private val marginEnd: Int,
    private val marginTop: Int,
    private val showLast: Boolean,
    private val showFirst: Boolean,
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        // Every item gets marginTop above it, and the first also gets height when showFirst is on.
        // The bottom gap is height, except on the last item when showLast is off. With height 2,
        // marginTop 8 and showFirst, the first item's top is 10 and the others' is 8.
        outRect.set(0, if (position == 0 && showFirst) height + marginTop else marginTop, 0, if (!last || showLast) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Lines span the parent's width inside its padding and the two margins.
            val left = (parent.paddingLeft + marginStart).toFloat()
            val right = (parent.width - parent.paddingRight - marginEnd).toFloat()
            // Fills the extra top gap that getItemOffsets gave the first item.
            if (position == 0 && showFirst) c.drawRect(left, (child.top - height).toFloat(), right, child.top.toFloat(), paint)
            if (position != count - 1 || showLast) c.drawRect(left, child.bottom.toFloat(), right, (child.bottom + height).toFloat(), paint)
        }
    }
}

package com.dorbetia.live.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal pager of grid pages: [rows] rows of [columns] cells a page; a cell is a column's
 * width. Scrolling settles on a page.
 */
class GridPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    val rows = 2
    val columns = 3
    val pageSize get() = rows * columns

    init {
        layoutManager = GridLayoutManager(context, rows, HORIZONTAL, false)
        // A swipe settles the next (or the nearest) page's first column at the start.
        object : PagerSnapHelper() {
            override fun calculateDistanceToFinalSnap(lm: LayoutManager, view: android.view.View) =
                intArrayOf(view.left - getChildAdapterPosition(view) % pageSize / rows * (width / columns), 0)
            override fun findTargetSnapPosition(lm: LayoutManager, velocityX: Int, velocityY: Int) =
                ((currentPage + if (velocityX > 0) 1 else 0) * pageSize).coerceAtMost(lm.itemCount - 1)
        }.attachToRecyclerView(this)
        // The last page's empty cells: room after its last column, so that page too reaches the start.
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: RecyclerView, state: State) {
                val last = (state.itemCount - 1) / rows
                if (getChildAdapterPosition(view) / rows == last) outRect.right = width - (last % columns + 1) * (width / columns)
            }
        })
    }

    /** The page whose first cell is at the pager's start. */
    val currentPage: Int
        get() = ((layoutManager as GridLayoutManager).findFirstVisibleItemPosition().coerceAtLeast(0)) / pageSize

    override fun onChildAttachedToWindow(child: android.view.View) {
        super.onChildAttachedToWindow(child)
        if (width > 0) child.layoutParams = child.layoutParams.apply { width = this@GridPagerView.width / columns }
    }

    /** Cells attached before the width was known take their share once it is. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        for (i in 0 until childCount) getChildAt(i).layoutParams.width = w / columns
        post { invalidateItemDecorations() }
    }
}

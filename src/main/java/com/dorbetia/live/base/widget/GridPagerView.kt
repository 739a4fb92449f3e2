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
        PagerSnapHelper().attachToRecyclerView(this)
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
        post { requestLayout() }
    }
}

package com.dorbetia.live.base.widget.expression

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorbetia.live.base.bean.emoticon.EmoticonItem

/** The panel that holds the expression (emoji) pages: a grid of the expressions, a tap sends one. */
class ExpressionContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /** The expressions shown. */
    var items: List<EmoticonItem> = emptyList()
    private var onItemClick: ((EmoticonItem) -> Unit)? = null
    private val grid = GridLayout(context)

    init {
        addView(grid)
    }

    fun setOnImageItemClickListener(listener: (EmoticonItem) -> Unit) {
        onItemClick = listener
    }

    /** Lays the expressions out, more to a row in landscape. */
    fun initViewPager(isPortrait: Boolean) {
        grid.removeAllViews()
        grid.columnCount = if (isPortrait) 7 else 12
        val size = (40 * resources.displayMetrics.density).toInt()
        items.forEach { item ->
            grid.addView(ImageView(context).apply {
                layoutParams = GridLayout.LayoutParams().apply { width = size; height = size }
                contentDescription = item.name
                Glide.with(this).load(item.url).into(this)
                setOnClickListener { onItemClick?.invoke(item) }
            })
        }
    }
}

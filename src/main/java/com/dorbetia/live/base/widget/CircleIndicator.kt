/*
 * Draws its dots on its own canvas rather than with child views. setCount and setSelect clamp the
 * selection into range, and onMeasure sizes the row from count, radius and margin. onDraw then
 * centres the row in whatever size the layout gives it.
 */
package com.dorbetia.live.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of page dots under a pager: one dot a page, the selected one in its own colour.
 */
open class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radius = 3 * resources.displayMetrics.density
    private var margin = 6 * resources.displayMetrics.density
    private var normalColor = Color.LTGRAY
    private var selectColor = Color.DKGRAY
    var count = 0
        private set
    var selected = 0
        private set

    init {
        setWillNotDraw(false)
    }

    fun setIndicatorRadius(px: Int) { radius = px.toFloat(); requestLayout() }
    fun setIndicatorMargin(px: Int) { margin = px.toFloat(); requestLayout() }
    fun setNormalColor(color: Int) { normalColor = color; invalidate() }
    fun setSelectColor(color: Int) { selectColor = color; invalidate() }

    fun setCount(count: Int) {
        this.count = count
        // Keeps the selection valid when the count shrinks. With a count of 0 the range is 0..0,
        // so selected becomes 0.
        selected = selected.coerceIn(0, (count - 1).coerceAtLeast(0))
        requestLayout()
    }

    fun setSelect(position: Int) {
        selected = position.coerceIn(0, (count - 1).coerceAtLeast(0))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, 5 dots with radius 6 px and margin 12 px give 5*12 + 4*12 = 108 px, plus
        // padding. The height is one diameter plus padding.
        val width = if (count == 0) 0 else (count * radius * 2 + (count - 1) * margin).toInt()
        setMeasuredDimension(resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((radius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val total = count * radius * 2 + (count - 1).coerceAtLeast(0) * margin
        // Starts at the first dot's centre, so the row stays centred even when the measured width
        // differs from the one requested. Padding is not counted in this centring.
        var x = (width - total) / 2 + radius
        for (i in 0 until count) {
            paint.color = if (i == selected) selectColor else normalColor
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += radius * 2 + margin
        }
    }
}

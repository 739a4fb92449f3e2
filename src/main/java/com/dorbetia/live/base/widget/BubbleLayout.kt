/*
 * Draws a filled rounded rectangle with a small triangle on its top edge behind the FrameLayout's
 * children. The path is rebuilt on every size change and drawn before the children.
 */
package com.dorbetia.live.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dorbetia.live.R

/** A rounded bubble with an arrow on its top edge, behind its children. */
class BubbleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density
    private val arrow = 8 * density
    private val radius = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.live_level_bubble) }
    private val path = Path()

    init {
        setWillNotDraw(false)
        // The arrow's height is added to the top padding, so the children sit inside the
        // rectangle, below the triangle.
        setPadding(paddingLeft, paddingTop + arrow.toInt(), paddingRight, paddingBottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        path.addRoundRect(RectF(0f, arrow, w.toFloat(), h.toFloat()), radius, radius, Path.Direction.CW)
        // The triangle starts three radii in from the left. With density 2, radius and arrow are
        // both 16 px, so it spans x 48 to 80 and peaks at x 64, y 0.
        path.moveTo(radius * 3, arrow)
        path.lineTo(radius * 3 + arrow, 0f)
        path.lineTo(radius * 3 + arrow * 2, arrow)
        path.close()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}

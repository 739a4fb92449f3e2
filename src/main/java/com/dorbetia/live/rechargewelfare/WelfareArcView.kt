package com.dorbetia.live.rechargewelfare

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * The inward arc at a foot of the selected welfare tab, joining it to the page below:
 * shape 1 is the arc at the tab's left foot, shape 2 at its right foot.
 */
class WelfareArcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFF1DC") }
    private var shape = 1

    fun setShape(shape: Int) {
        this.shape = shape
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val path = Path()
        if (shape == 1) {
            path.moveTo(w, 0f)
            path.lineTo(w, h)
            path.lineTo(0f, h)
            path.quadTo(w, h, w, 0f)
        } else {
            path.moveTo(0f, 0f)
            path.lineTo(0f, h)
            path.lineTo(w, h)
            path.quadTo(0f, h, 0f, 0f)
        }
        canvas.drawPath(path, paint)
    }
}

package com.dorbetia.live.base.zpbaseui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The guide's dim layer, with a clear hole over the anchor (grown by the hole padding).
 */
class GuideMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val anchor = Rect()
    private var padH = 0
    private var padV = 0
    var isCircle = false
    private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setAnchor(rect: Rect) {
        anchor.set(rect)
        invalidate()
    }

    fun setHolePadding(horizontal: Int, vertical: Int) {
        padH = horizontal
        padV = vertical
        invalidate()
    }

    /** The hole in this view's coordinates. */
    fun holeRect(): RectF {
        val loc = IntArray(2).also { getLocationInWindow(it) }
        return RectF((anchor.left - padH - loc[0]).toFloat(), (anchor.top - padV - loc[1]).toFloat(),
            (anchor.right + padH - loc[0]).toFloat(), (anchor.bottom + padV - loc[1]).toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.parseColor("#99000000"))
        if (anchor.isEmpty) return
        val hole = holeRect()
        if (isCircle) canvas.drawOval(hole, clear) else canvas.drawRoundRect(hole, 8f, 8f, clear)
    }
}

package com.dorbetia.live.base.widget.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * A bitmap drawn [width] wide (height kept in proportion) with empty space above and below it,
 * for pictures in text. After changing a margin, [invalidateBounds] sets the bounds again.
 */
class TopMarginBitmapDrawable(private val bitmap: Bitmap, private val width: Int, var topMargin: Int) : Drawable() {
    var bottomMargin: Int = 0
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val imageHeight get() = if (bitmap.width == 0) 0 else bitmap.height * width / bitmap.width

    init {
        invalidateBounds()
    }

    fun invalidateBounds() {
        setBounds(0, 0, width, topMargin + imageHeight + bottomMargin)
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = topMargin + imageHeight + bottomMargin

    override fun draw(canvas: Canvas) {
        val b = bounds
        canvas.drawBitmap(bitmap, null, Rect(b.left, b.top + topMargin, b.left + width, b.top + topMargin + imageHeight), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

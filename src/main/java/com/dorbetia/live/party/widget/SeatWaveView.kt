/*
 * Draws a filled translucent circle centred in the view. Its radius runs from a given inner radius
 * at volume 0 up to half the view's shorter side at volume 100. refreshVolumeAnimation sets both
 * values and redraws, and stop clears the ring.
 */
package com.dorbetia.live.party.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A ring around a seat's avatar that grows with the seat's sound level (0 to 100). */
class SeatWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#8059D8A0") }
    var volume = 0
        private set
    private var innerRadius = 0

    fun refreshVolumeAnimation(volume: Int, innerRadius: Int) {
        this.volume = volume.coerceIn(0, 100)
        this.innerRadius = innerRadius
        invalidate()
    }

    fun stop() {
        volume = 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (volume <= 0) return
        val max = minOf(width, height) / 2f
        // The radius is linear between the two ends. For example, a 200x160 view gives max 80, so
        // with innerRadius 40 a volume of 50 draws radius 40 + 40 * 50 / 100 = 60.
        val radius = innerRadius + (max - innerRadius) * volume / 100f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}

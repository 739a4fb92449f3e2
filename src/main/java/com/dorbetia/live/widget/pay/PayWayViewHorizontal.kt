/*
 * Keeps PayWayView's filling and selection and changes only the layout: rows sit in one line, each
 * given zero width and weight 1 so they share it equally, with 4 dp at each side.
 */
package com.dorbetia.live.widget.pay

import android.content.Context
import android.util.AttributeSet

/** The pay ways side by side (in the recharge sheet). */
class PayWayViewHorizontal @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : PayWayView(context, attrs) {
    interface Listener : PayWayView.Listener

    init {
        orientation = HORIZONTAL
    }

    override fun itemParams() = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
        val m = (4 * resources.displayMetrics.density).toInt()
        setMargins(m, 0, m, 0)
    }
}

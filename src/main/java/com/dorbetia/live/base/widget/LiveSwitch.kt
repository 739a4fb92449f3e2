package com.dorbetia.live.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * An on/off switch. A tap flips it and tells the listener; [setCheck] sets it without telling.
 */
class LiveSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val thumb = View(context)
    private var listener: ((View, Boolean) -> Unit)? = null

    var isChecked: Boolean = false
        private set

    init {
        val density = resources.displayMetrics.density
        addView(thumb, LayoutParams((20 * density).toInt(), (20 * density).toInt(), Gravity.CENTER_VERTICAL))
        thumb.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.WHITE) }
        setPadding((2 * density).toInt(), 0, (2 * density).toInt(), 0)
        setOnClickListener {
            setCheck(!isChecked)
            listener?.invoke(this, isChecked)
        }
        render()
    }

    fun setOnCheckListener(listener: (View, Boolean) -> Unit) {
        this.listener = listener
    }

    fun setCheck(checked: Boolean) {
        isChecked = checked
        render()
    }

    private fun render() {
        background = GradientDrawable().apply {
            cornerRadius = 100f
            setColor(Color.parseColor(if (isChecked) "#7C5CFA" else "#C5C7CC"))
        }
        (thumb.layoutParams as LayoutParams).gravity = Gravity.CENTER_VERTICAL or (if (isChecked) Gravity.END else Gravity.START)
        thumb.requestLayout()
    }
}

package com.dorbetia.live.base.widget.textbanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** Shows one text of a list at a time, moving to the next every few seconds while animating. */
class TextBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val textView = TextView(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        textSize = 14f
    }
    private var datas: List<String> = emptyList()
    private var index = 0
    private var animating = false
    private val flip = object : Runnable {
        override fun run() {
            if (datas.size > 1) showAt(index + 1)
            postDelayed(this, INTERVAL)
        }
    }

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The text shown now; empty when there is none. */
    val currentText: String
        get() = datas.getOrNull(index).orEmpty()

    /** Shows the first text; more than one starts the rotation. */
    fun setDatas(list: List<String>) {
        datas = list.toList()
        showAt(0)
        if (datas.size > 1) startViewAnimator()
    }

    fun startViewAnimator() {
        if (animating) return
        animating = true
        postDelayed(flip, INTERVAL)
    }

    fun stopViewAnimator() {
        animating = false
        removeCallbacks(flip)
    }

    private fun showAt(i: Int) {
        index = if (datas.isEmpty()) 0 else i % datas.size
        textView.text = currentText
    }

    companion object {
        const val INTERVAL = 3000L
    }
}

package com.dorbetia.live.widget.room

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.dorbetia.live.base.widget.FontTextView

/**
 * The PK score bar: this side's part (blue) and the other side's (red), each as wide as its share
 * of the scores, with the scores written on them.
 */
class PkProgressbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val thisPart = part(Color.parseColor("#FF2E7DFF"))
    val thatPart = part(Color.parseColor("#FFFF3B5C"))

    init {
        orientation = HORIZONTAL
        addView(thisPart)
        addView(thatPart)
        setScore(0, 0)
    }

    private fun part(color: Int) = FontTextView(context).apply {
        setBackgroundColor(color)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
    }

    /** Equal scores (0:0 too) split the bar in halves. */
    fun setScore(thisScore: Int, thatScore: Int) {
        val sum = thisScore + thatScore
        (thisPart.layoutParams as LayoutParams).weight = if (sum == 0) 1f else thisScore.toFloat() / sum
        (thatPart.layoutParams as LayoutParams).weight = if (sum == 0) 1f else thatScore.toFloat() / sum
        thisPart.text = thisScore.toString()
        thatPart.text = thatScore.toString()
        requestLayout()
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}

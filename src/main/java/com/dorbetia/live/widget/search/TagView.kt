/*
 * A single text view fills the chip's height over its rounded background, and callers set the word
 * through textView.
 */
package com.dorbetia.live.widget.search

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.dorbetia.live.R
import com.dorbetia.live.extension.getDp

/** A search tag: one word on a rounded chip. */
class TagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val textView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        textSize = 13f
        setTextColor(context.getColor(R.color.film_search_tag_text))
        // Side padding of 12 dp converted by getDp and none top or bottom, since the text is
        // centered in the full height.
        setPadding(12.getDp(), 0, 12.getDp(), 0)
    }

    init {
        setBackgroundResource(R.drawable.film_search_bg_search_tag)
        // The text wraps its width and fills the height, so the chip grows with the word.
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }
}

// Stand-in for the zzhoujay Markdown library (not on Maven Central): the span of a Markdown link.
package com.zzhoujay.markdown.style

import android.text.TextPaint
import android.text.style.CharacterStyle

/** Marks the text of a link; [link] is its target. */
class LinkSpan(val link: String, private val color: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
        tp.isUnderlineText = true
    }
}

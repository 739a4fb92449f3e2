/*
 * Checks two View extensions. setHighlightText must make the first case-insensitive match of a
 * keyword clickable, and the size and margin setters must write into the view's layout params.
 */
package com.lorrelix.social.base.ext

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewExtKtTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun highlightsFirstMatchIgnoringCaseAndClicks() {
        val tv = TextView(context)
        var clicked = 0
        // The keyword's spaces are not part of the match: "Terms" at 5 until 10 gets the span, and
        // the second "terms" at 15 gets none, since only the first match is highlighted.
        tv.setHighlightText("Read Terms and terms", " terms ", 0xFF0000FF.toInt()) { clicked++ }
        val text = tv.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(5, text.getSpanStart(spans[0]))
        assertEquals(10, text.getSpanEnd(spans[0]))
        // Calling onClick directly runs the click lambda exactly once.
        spans[0].onClick(tv)
        assertEquals(1, clicked)
    }

    @Test
    fun setsSizesAndMargins() {
        val parent = FrameLayout(context)
        val v = android.view.View(context)
        // FrameLayout.LayoutParams is a MarginLayoutParams, so setMarginRight can store the margin
        // in it.
        parent.addView(v, FrameLayout.LayoutParams(10, 10))
        v.setHeight(30)
        v.setWidth(40)
        v.setMarginRight(7)
        assertEquals(30, v.layoutParams.height)
        assertEquals(40, v.layoutParams.width)
        assertEquals(7, v.getMarginRight())
    }
}

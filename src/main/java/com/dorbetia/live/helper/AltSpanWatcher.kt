/*
 * Watches only the selection's start and end moving. For each AltPersonSpan over the new position,
 * a position strictly inside the span is pushed to the span's end. Example: with a span over
 * 5..10, a cursor moved to 7 lands at 10, while 5 and 10 stay where they are.
 */
package com.dorbetia.live.helper

import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import com.dorbetia.live.widget.span.AltPersonSpan

/**
 * Keeps the cursor out of a mention: a selection that falls inside one moves to its end.
 */
class AltSpanWatcher : SpanWatcher {
    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what !== Selection.SELECTION_END && what !== Selection.SELECTION_START) return
        // More than one span can cover the range, and each one is checked.
        text.getSpans(nstart, nend, AltPersonSpan::class.java).forEach {
            val spanStart = text.getSpanStart(it)
            val spanEnd = text.getSpanEnd(it)
            if (nstart in (spanStart + 1) until spanEnd) {
                // Only the moving bound changes; the other bound is read back so a range selection
                // keeps its other end.
                if (what === Selection.SELECTION_START) Selection.setSelection(text, spanEnd, Selection.getSelectionEnd(text))
                else Selection.setSelection(text, Selection.getSelectionStart(text), spanEnd)
            }
        }
    }
}

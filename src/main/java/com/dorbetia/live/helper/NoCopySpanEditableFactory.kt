package com.dorbetia.live.helper

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpanWatcher
import android.text.Spannable
import android.text.SpannableStringBuilder

/**
 * Makes the edit field's text with [watcher] on it (kept when the text is copied: the watcher is a
 * NoCopySpan only for the copies).
 */
class NoCopySpanEditableFactory(private val watcher: SpanWatcher) : Editable.Factory() {
    override fun newEditable(source: CharSequence): Editable =
        SpannableStringBuilder.valueOf(source).apply {
            setSpan(WatcherWrapper(watcher), 0, source.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE or Spannable.SPAN_PRIORITY)
        }

    private class WatcherWrapper(private val watcher: SpanWatcher) : SpanWatcher by watcher, NoCopySpan
}

package com.dorbetia.live.widget.span

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * A mention (@nickname) in the chat input; it stands as one piece: a backspace into it removes it whole.
 */
class AltPersonSpan(val nickName: String, val accountId: String) : ForegroundColorSpan(Color.parseColor("#FF6E50FF")) {
    /** The text the mention shows. */
    val showText: String
        get() = "@$nickName "

    fun toCharSequence(): CharSequence = SpannableString(showText).apply {
        setSpan(this@AltPersonSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

package com.dorbetia.live.base.utils.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zzhoujay.markdown.style.LinkSpan

/** A tappable Markdown link: a tap hands the link to [listener]. */
class ClickLinkSpan(private val span: LinkSpan, private val listener: Listener) : ClickableSpan() {
    interface Listener {
        fun onClickLink(span: LinkSpan)
    }

    override fun onClick(widget: View) {
        listener.onClickLink(span)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}

package com.dorbetia.live.web

import android.webkit.WebView
import com.badam.sdk.web.MessageBridge

/** The H5 pages' client; with [injectBridge] off, a finished page gets no bridge script. */
class XWebViewClientKt(
    bridge: MessageBridge?,
    private val injectBridge: Boolean,
    listener: Listener?,
) : BaseXWebViewClient(bridge, listener) {

    override fun onPageFinished(view: WebView, url: String) {
        if (injectBridge) super.onPageFinished(view, url)
    }
}

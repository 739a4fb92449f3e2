package com.dorbetia.live.web

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.dorbetia.library.log.L

/** The H5 pages' chrome client: the page's console lines go to the log until [onDestroy]. */
open class XWebChromeClient : WebChromeClient() {
    private var destroyed = false

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        if (!destroyed) L.d(TAG) { "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})" }
        return true
    }

    fun onDestroy() {
        destroyed = true
    }

    companion object {
        private const val TAG = "XWebChromeClient"
    }
}

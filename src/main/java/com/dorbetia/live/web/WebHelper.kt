/*
 * Starts WebActivity for a url, with an optional title in the extras. WebActivity shows the page
 * in a plain WebView with JavaScript on. The overload that accepts nulls returns quietly when the
 * context or url is missing.
 */
package com.dorbetia.live.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** Opens a web page in the app. */
object WebHelper {
    @JvmStatic
    @JvmOverloads
    /** Opens [url] when both it and a context are there. */
    fun openWebActivity(context: Context?, url: String?) {
        // An empty url is dropped here as well as a null one, before the non-null overload is
        // reached.
        if (context == null || url.isNullOrEmpty()) return
        openWebActivity(context, url, null)
    }

    fun openWebActivity(context: Context, url: String, title: String? = null, fullScreen: Boolean = false) {
        val intent = Intent(context, WebActivity::class.java)
            .putExtra(WebActivity.EXTRA_URL, url)
            .putExtra(WebActivity.EXTRA_TITLE, title)
        // Starting an activity from a context that isn't an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/** A web page: the url of the extra, in a WebView. */
class WebActivity : Activity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title extra is optional; without it the activity keeps its default title.
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the links to another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}

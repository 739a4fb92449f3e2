/*
 * Opens a url in a full-screen WebView titled by the caller; launchWebView builds the intent from
 * any context.
 */
package com.lorrelix.social.xjfad.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** A web page inside the app. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val web = WebView(this)
        // With a WebViewClient set, links load inside this WebView rather than in a browser app.
        web.webViewClient = WebViewClient()
        setContentView(web)
        intent.getStringExtra(EXTRA_URL)?.let { web.loadUrl(it) }
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"

        @JvmStatic
        fun launchWebView(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
            // Starting an activity from a non-activity context, such as the application context,
            // requires a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

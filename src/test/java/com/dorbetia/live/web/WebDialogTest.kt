/*
 * Exercises WebDialog on a MainActivity under Robolectric, with pages served by BackendStub at the
 * base URL that start returns. open shows a dialog sized to 60 percent of the screen height, runs
 * the main looper and finds the one WebView in the refresh layout. The tests then call its
 * WebViewClient and its kinoBridge JavaScript interface by hand, since Robolectric's WebView only
 * records what it is asked to load. request builds a minimal GET sub-resource request for
 * shouldInterceptRequest, and tearDown saves an empty SysProperties config so a webConfig saved by
 * one test does not reach the others.
 */
package com.dorbetia.live.web

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendStub
import com.blankj.utilcode.util.ScreenUtils
import com.dorbetia.live.R
import com.dorbetia.live.activity.LiveBuyDiamondActivityKt
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.home.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WebDialogTest {
    private lateinit var base: String
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        base = BackendStub.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = SysProperties.save("{}")

    private fun open(url: String): Pair<WebDialog, WebView> {
        // The last argument is a percentage of the app's screen height: the test expects
        // getAppScreenHeight() * 60 / 100, so 1480 px gives 888 px.
        val dialog = WebDialog.newInstance(activity, url, 60)
        dialog.show()
        ShadowLooper.idleMainLooper()
        val refresh = dialog.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // single() fails if the refresh layout holds no WebView or more than one.
        return dialog to (0 until refresh.childCount).map { refresh.getChildAt(it) }.filterIsInstance<WebView>().single()
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun h5DialogLoadsTheStandInPageRoutesAppLinksAndTakesPageMessages() {
        val url = base + "h5/recharge_event/"
        val (dialog, webView) = open(url)
        val web = shadowOf(webView)
        assertEquals(url, web.lastLoadedUrl)
        assertEquals(ScreenUtils.getAppScreenHeight() * 60 / 100, dialog.findViewById<View>(R.id.root).layoutParams.height)

        // The page, as the WebView gets it: its bridge script comes from the app, its link goes to the app's router.
        val html = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        val script = Regex("<script src=\"([^\"]+)\"").find(html)!!.groupValues[1]
        // The script's path is resolved against base; the client answers it from the app with a
        // JavaScript body that defines window.kinoBridge, so the response is not null.
        val injected = web.webViewClient.shouldInterceptRequest(webView, request(base + script.trimStart('/')))!!
        assertEquals("text/javascript", injected.mimeType)
        assertTrue(injected.data.bufferedReader().readText().contains("window.kinoBridge"))
        // After onPageFinished, the last loaded URL is a javascript: URL that calls bridgeReady.
        web.webViewClient.onPageFinished(webView, url)
        assertTrue(web.lastLoadedUrl.startsWith("javascript:") && web.lastLoadedUrl.contains("bridgeReady"))
        val link = Regex("href=\"([^\"]+)\"").find(html)!!.groupValues[1]
        // The page's link returns true, so the WebView does not load it, and the app starts
        // LiveBuyDiamondActivityKt with from set to h5_recharge_event.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(webView, link))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LiveBuyDiamondActivityKt::class.java.name, started.component!!.className)
        assertEquals("h5_recharge_event", started.getStringExtra("from"))

        // The page's postMsg reaches the bridge, which turns pull to refresh off and answers the page's callback.
        val refresh = dialog.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        assertTrue(refresh.isEnabled)
        val js = web.getJavascriptInterface("kinoBridge") as JsInterfaceImpl
        // The arguments are the action, its JSON parameters and the name of the page's callback,
        // which the bridge then evaluates as onPullRefreshSet(false).
        js.postMsg("setEnablePullRefresh", "{\"enable\":false}", "onPullRefreshSet")
        // The bridge's work is posted to the main thread, so it lands only after idling.
        ShadowLooper.idleMainLooper()
        assertFalse(refresh.isEnabled)
        assertEquals("onPullRefreshSet(false)", web.lastEvaluatedJavascript)
    }

    @Test
    fun httpLinksStayInTheDialogESignLinksLeaveAndCloseGoesBackFirst() {
        // Saves a webConfig whose URL pattern marks matching links as signing pages; tearDown
        // resets it after this test.
        SysProperties.save("""{"webConfig":{"fadadaUrlMatchs":["fadada.example/sign"]}}""")
        val (dialog, webView) = open(base + "h5/tax/")
        val web = shadowOf(webView)
        val client = web.webViewClient

        // A link on the BackendStub host loads in the same WebView and returns true without
        // starting an activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, base + "h5/next/"))
        assertEquals(base + "h5/next/", web.lastLoadedUrl)
        assertNull(shadowOf(activity).nextStartedActivity)

        // With history, close goes back once and keeps the dialog; without history, close
        // dismisses it.
        web.setCanGoBack(true)
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(1, web.goBackInvocations)
        assertTrue(dialog.isShowing)
        web.setCanGoBack(false)
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)

        // The signing page opens in the app's web page, and the dialog's activity closes behind it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.fadada.example/sign?id=7"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        assertEquals("https://www.fadada.example/sign?id=7", started.getStringExtra(WebActivity.EXTRA_URL))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownMessagesAndMessagesAfterTheDialogClosedAreDropped() {
        val (dialog, webView) = open(base + "h5/rank/")
        val web = shadowOf(webView)
        val refresh = dialog.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val js = web.getJavascriptInterface("kinoBridge") as JsInterfaceImpl
        // An unknown action gets no callback.
        js.postMsg("openWallet", "{}", "cb")
        ShadowLooper.idleMainLooper()
        assertNull(web.lastEvaluatedJavascript)

        js.finishActivity()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // Once the dialog is closed, even a known action is ignored: refresh stays enabled and no
        // callback runs.
        js.postMsg("setEnablePullRefresh", "false", "cb")
        ShadowLooper.idleMainLooper()
        assertTrue(refresh.isEnabled)
        assertNull(web.lastEvaluatedJavascript)
    }
}

package com.dorbetia.sawa.launch.task

import com.dorbetia.live.activity.LiveBuyDiamondActivityKt
import android.content.Context
import com.dorbetia.router.RouterHolder
import com.dorbetia.router.RouterProvider
import com.lorrelix.social.xjfad.ui.web.WebViewActivity

/** Registers the app's navigator: RouterProvider serves RouterHolder's routes; web pages open in WebViewActivity. */
object RegisterNavigatorTask {
    fun registerNavigator() {
        RouterHolder.router = RouterProvider()
        RouterHolder.pageMap["/LiveBuy"] = LiveBuyDiamondActivityKt::class.java
        RouterHolder.webHelper = object : RouterHolder.WebHelper {
            override fun openWebActivity(context: Context, url: String) = WebViewActivity.launchWebView(context, url, null)
        }
    }
}

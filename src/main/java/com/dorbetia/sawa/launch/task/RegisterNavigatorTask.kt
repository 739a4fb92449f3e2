package com.dorbetia.sawa.launch.task

import com.dorbetia.live.activity.LiveBuyDiamondActivityKt
import android.content.Context
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.home.profile.auth.AuthCenterActivity
import com.dorbetia.router.RouterHolder
import com.dorbetia.router.RouterProvider
import com.dorbetia.weibo.WeiboAccountInfoActivity
import com.dorbetia.weibo.stat.WeiboReportSource
import com.lorrelix.social.xjfad.ui.web.WebViewActivity

/** Registers the app's navigator: RouterProvider serves RouterHolder's routes; web pages open in WebViewActivity. */
object RegisterNavigatorTask {
    fun registerNavigator() {
        RouterHolder.router = RouterProvider()
        RouterHolder.pageMap["/LiveBuy"] = LiveBuyDiamondActivityKt::class.java
        RouterHolder.pageMap["/bindMobile"] = AuthCenterActivity::class.java
        // WeiboReportSource has no entry for the route's "from", so the page is opened as OTHER.
        RouterHolder.actionMap["/toWeiboAccountInfoPage"] = { ctx, b ->
            WeiboAccountInfoActivity.launch(ctx!!, b.getString("id").orEmpty(), b.getString("isSelf") == "true", WeiboReportSource.OTHER)
            true
        }
        RouterHolder.actionMap["/login"] = { ctx, b -> LiveCheckLoginUtils.checkLogin(ctx, b.getString("from").orEmpty()); true }
        RouterHolder.webHelper = object : RouterHolder.WebHelper {
            override fun openWebActivity(context: Context, url: String) = WebViewActivity.launchWebView(context, url, null)
        }
    }
}

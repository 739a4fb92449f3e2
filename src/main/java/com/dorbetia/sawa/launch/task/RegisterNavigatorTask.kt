package com.dorbetia.sawa.launch.task

import com.dorbetia.live.activity.LiveBuyDiamondActivityKt
import com.dorbetia.router.RouterHolder
import com.dorbetia.router.RouterProvider

/** Registers the app's navigator: RouterProvider serves RouterHolder's routes. */
object RegisterNavigatorTask {
    fun registerNavigator() {
        RouterHolder.router = RouterProvider()
        RouterHolder.pageMap["/LiveBuy"] = LiveBuyDiamondActivityKt::class.java
    }
}

package com.dorbetia.sawa.launch.task

import com.dorbetia.router.RouterHolder
import com.dorbetia.router.RouterProvider

/** Registers the app's navigator: RouterProvider serves RouterHolder's routes. */
object RegisterNavigatorTask {
    fun registerNavigator() {
        RouterHolder.router = RouterProvider()
    }
}

package com.dorbetia.live.base

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dorbetia.app.AppServices
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.PushHelper2Impl
import com.dorbetia.live.push.base.PushContext
import com.dorbetia.push.PushHelperFactory
import com.dorbetia.sawa.base.app.IAppLifecycle
import com.dorbetia.sawa.launch.AppLifecycleOnCreate
import com.dorbetia.sawa.manager.FongKongManager
import com.dorbetia.sawa.manager.IFongKongManager

/**
 * The application. Its onCreate runs the app-start hook (AppLifecycleOnCreate).
 */
class DorbetiaApp : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        IFongKongManager.set(FongKongManager)
        val appStart: IAppLifecycle = AppLifecycleOnCreate()
        appStart.onLifecycle(this)
        AppServices.register()
        // The push engine (Zego) behind LivePushHolder, for the logged-in user.
        val pushContext = PushContext({ DataJavaModule.getUserInfo().let { it.accountId to it.nickname } })
        LivePushHolder.setInstance(PushHelperFactory.getPushHelper(pushContext), PushHelper2Impl())
    }

    companion object {
        private lateinit var instance: DorbetiaApp

        @JvmStatic
        fun getInstance(): DorbetiaApp = instance
    }
}

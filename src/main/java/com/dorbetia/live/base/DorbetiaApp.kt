package com.dorbetia.live.base

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dorbetia.sawa.launch.SawaLifecycleOnCreate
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
        SawaLifecycleOnCreate().onLifecycle(this)
    }

    companion object {
        private lateinit var instance: DorbetiaApp

        @JvmStatic
        fun getInstance(): DorbetiaApp = instance
    }
}

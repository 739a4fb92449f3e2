package com.dorbetia.live.base

import android.app.Application

/**
 * The application. Its onCreate runs the app-start hook (AppLifecycleOnCreate).
 */
class DorbetiaApp : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: DorbetiaApp

        @JvmStatic
        fun getInstance(): DorbetiaApp = instance
    }
}

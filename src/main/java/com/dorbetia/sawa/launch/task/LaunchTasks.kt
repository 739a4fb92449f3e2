package com.dorbetia.sawa.launch.task

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.library.log.L
import com.dorbetia.library.log.LogHandler
import com.dorbetia.library.zplog.ZPLog
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.log.upload.LogUploader
import com.dorbetia.live.base.utils.sa.BadamLogUtils
import com.lorrelix.social.xjfad.manager.WebSocketManager
import com.dorbetia.sawa.launch.LaunchTask
import com.dorbetia.sawa.manager.FongKongManager

/** The shared launch tasks of the app's start. */
object LaunchTasks {
    private const val TAG = "LaunchTasks"

    /** Loads the server's system properties saved by the last run. */
    val sysPropertiesTask = LaunchTask("SysProperties") {
        SysProperties.loadCache()
    }

    /** Starts the app's file log (L's records go to it), with the console log in debug. */
    val zpLogTask = LaunchTask("ZPLog") {
        ZPLog.init(Utils.getApp(), DevConstants.DEBUG)
        L.addLogHandler(object : LogHandler {
            override fun log(level: Int, tag: String, msg: String) = when (level) { L.DEBUG -> ZPLog.d(tag, msg); L.ERROR -> ZPLog.e(tag, msg); else -> ZPLog.i(tag, msg) }
        })
        LogUploader.start()
    }

    /** Follows the app going to the foreground and the background. */
    val appStatusChangedListener = LaunchTask("AppStatusChangedListener", true) {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: android.app.Activity?) {
                L.i(TAG, "app in foreground")
            }

            override fun onBackground(activity: android.app.Activity?) {
                L.i(TAG, "app in background")
                ZPLog.flush()
            }
        })
    }

    /** Starts the SM anti-fraud service's device token. */
    val smAntiFraudManagerTask = LaunchTask("SmAntiFraudManager") {
        FongKongManager.initService("sm_anti_fraud")
    }

    /** Starts the Turing risk service's device token. */
    val turingRiskManagerTask = LaunchTask("TuringRiskManager") {
        FongKongManager.initService("turing_risk")
    }

    /** Starts reporting the tracked events (its interval comes from the system properties). */
    val badamLogTask = LaunchTask("BadamLogReport") {
        BadamLogUtils.startReport()
    }

    /** Starts the social websocket manager: it connects while an account is logged in. */
    val socialWebSocketTask = LaunchTask("SocialWebSocket", true) {
        WebSocketManager.get()
    }
}

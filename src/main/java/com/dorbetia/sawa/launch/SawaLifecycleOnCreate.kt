/*
 * When the app is created, this reads a cached token and builds a LaunchTaskEngine. It queues a
 * common setup task and several named tasks, lets subclasses add more through onAfterLaunchTask,
 * and then blocks on waitLaunch. The zpLog and badamLog tasks are declared to follow
 * sysPropertiesTask. Logging setup attaches the console handler and debug tags only in debug
 * packages.
 */
package com.dorbetia.sawa.launch

import android.content.Context
import com.dorbetia.base.darkmode.DarkModeManager
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.library.log.AndroidConsoleLogHandler
import com.dorbetia.library.log.L
import com.dorbetia.pk.base.resource.SettingManager
import com.dorbetia.sawa.base.app.IAppLifecycle
import com.dorbetia.sawa.launch.task.LaunchTasks
import com.dorbetia.sawa.manager.IFongKongManager

open class SawaLifecycleOnCreate: IAppLifecycle {
    override fun onLifecycle(context: Context) {
        IFongKongManager.get()?.readCacheToken()
        val engine = LaunchTaskEngine(context)
        engine.addTask(commonTask)
        engine.addTask(LaunchTasks.sysPropertiesTask)
        engine.addTask(LaunchTasks.zpLogTask).afterTask(LaunchTasks.sysPropertiesTask)
        engine.addTask(LaunchTasks.appStatusChangedListener)
        engine.addTask(LaunchTasks.badamLogTask).afterTask(LaunchTasks.sysPropertiesTask)
        engine.addTask(LaunchTasks.socialWebSocketTask)

        // Subclass tasks are added before waitLaunch, so they join the same launch run.
        onAfterLaunchTask(engine)

        engine.waitLaunch()
    }

    open fun onAfterLaunchTask(engine: LaunchTaskEngine) {
    }

    private val commonTask = LaunchTask("onCreateCommonTask", true) {
        initLog()
        DarkModeManager.init()
    }

    private fun initLog() {
        L.enableDebugMode(DevConstants.DEBUG_PACKAGE)
        if (DevConstants.DEBUG_PACKAGE) {
            L.addLogHandler(AndroidConsoleLogHandler())
            // Depending on the setting, either every debug tag is enabled or only those listed in
            // devTags.
            if (SettingManager.isEnableAllTagLogs) L.enableAllDebugTags()
            else DevConstants.devTags.forEach { tag ->
                L.enableDebugTag(tag)
            }
            if (SettingManager.isEnableLogStacks) {
                L.enableLogStack(true)
            }
        }
    }
}

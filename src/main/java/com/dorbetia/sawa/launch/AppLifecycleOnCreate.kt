/*
 * Extends the shared launch sequence by adding the navigator registration task after the base
 * tasks are queued.
 */
package com.dorbetia.sawa.launch

import android.content.Context

class AppLifecycleOnCreate : SawaLifecycleOnCreate() {
    override fun onLifecycle(context: Context) {
        super.onLifecycle(context)
    }

    override fun onAfterLaunchTask(engine: LaunchTaskEngine) {
        super.onAfterLaunchTask(engine)
        engine.addTask(LaunchTasks.registerNavigatorTask)
    }
}

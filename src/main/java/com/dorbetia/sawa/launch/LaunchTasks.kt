/*
 * Holds the launch task that registers the navigator, which AppLifecycleOnCreate adds.
 */
package com.dorbetia.sawa.launch

import com.dorbetia.sawa.launch.task.RegisterNavigatorTask

object LaunchTasks {
    val registerNavigatorTask = LaunchTask("RegisterNavigator") {
        RegisterNavigatorTask.registerNavigator()
    }
}

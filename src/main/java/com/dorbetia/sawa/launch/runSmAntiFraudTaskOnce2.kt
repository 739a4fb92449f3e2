/*
 * Suspends while running LaunchTasks.smAntiFraudManagerTask directly, outside the launch engine.
 */
package com.dorbetia.sawa.launch

import com.dorbetia.sawa.launch.task.LaunchTasks

suspend fun runSmAntiFraudTaskOnce2() {
    LaunchTasks.smAntiFraudManagerTask.run()
}

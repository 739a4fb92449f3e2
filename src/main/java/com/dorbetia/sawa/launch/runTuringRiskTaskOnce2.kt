/*
 * Suspends while running LaunchTasks.turingRiskManagerTask directly, outside the launch engine.
 */
package com.dorbetia.sawa.launch

import com.dorbetia.sawa.launch.task.LaunchTasks

suspend fun runTuringRiskTaskOnce2() {
    LaunchTasks.turingRiskManagerTask.run()
}

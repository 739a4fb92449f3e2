package com.dorbetia.live.home

import com.dorbetia.live.base.DorbetiaApp
import com.dorbetia.sawa.launch.task.LaunchTasks
import com.dorbetia.sawa.manager.IFongKongManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartRunsTheLaunchTasksThenTheLauncherOpens() {
        assertNotNull(DorbetiaApp.getInstance())
        assertNotNull(IFongKongManager.get())
        listOf(LaunchTasks.sysPropertiesTask, LaunchTasks.zpLogTask, LaunchTasks.appStatusChangedListener)
            .forEach { assertTrue(it.name, it.isDone) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, com.blankj.utilcode.util.ActivityUtils.getTopActivity())
    }
}

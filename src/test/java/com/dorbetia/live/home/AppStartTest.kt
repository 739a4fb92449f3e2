/*
 * Robolectric tests of application start and the home tab bar. The first test checks that the app
 * instance and IFongKongManager exist, that four launch tasks report done and that RouterHolder
 * holds a RouterProvider, and then that a freshly set-up MainActivity is the top activity. The
 * second test taps the Profile tab twice and checks the current tab, the fragment shown under the
 * tab's key, and the HomeTabClickEvents posted on the default EventBus.
 */
package com.dorbetia.live.home

import com.dorbetia.live.base.DorbetiaApp
import com.dorbetia.sawa.launch.task.LaunchTasks
import com.dorbetia.sawa.manager.IFongKongManager
import com.dorbetia.live.base.tab.HomeTab
import com.dorbetia.live.base.tab.HomeTabClickEvent
import com.dorbetia.live.home.profile.ProfileFragment
import com.dorbetia.router.RouterHolder
import com.dorbetia.router.RouterProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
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
        // The tasks come from two LaunchTasks objects in different packages, so the last one is
        // written with its full name; each assertion carries the task's name as its message.
        listOf(LaunchTasks.sysPropertiesTask, LaunchTasks.zpLogTask, LaunchTasks.appStatusChangedListener,
            com.dorbetia.sawa.launch.LaunchTasks.registerNavigatorTask)
            .forEach { assertTrue(it.name, it.isDone) }
        assertTrue(RouterHolder.router is RouterProvider)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, com.blankj.utilcode.util.ActivityUtils.getTopActivity())
    }

    @Test
    fun aTapOnATabShowsItsPageAndTellsTheTab() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = activity.findViewById<android.widget.LinearLayout>(com.dorbetia.live.R.id.home_tab_bar)!!
        val events = mutableListOf<HomeTabClickEvent>()
        // An anonymous subscriber on the default bus; it is unregistered in the finally block so
        // it cannot collect events from later tests.
        val subscriber = object {
            @Subscribe fun onTab(event: HomeTabClickEvent) { events += event }
        }
        EventBus.getDefault().register(subscriber)
        try {
            // The tab view is found by its HomeTab tag, not by its position in the bar.
            val profile = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == HomeTab.Profile }
            profile.performClick()
            profile.performClick()
            assertEquals(HomeTab.Profile, activity.currentTab)
            assertTrue(activity.supportFragmentManager.findFragmentByTag(HomeTab.Profile.key) is ProfileFragment)
            // The first tap reports false and the second, on the tab already current, reports
            // true, in that order.
            assertEquals(listOf(HomeTabClickEvent(HomeTab.Profile, false), HomeTabClickEvent(HomeTab.Profile, true)), events)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}

/*
 * Checks LaunchTaskEngine's ordering and waiting with tasks that append their name to a shared
 * list, suffixed "@main" when they run on the main looper. Tasks are added, one of them with an
 * afterTask dependency, and waitLaunch blocks until all of them have run. The list then shows both
 * order and thread.
 */
package com.dorbetia.sawa.launch

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class LaunchTaskEngineTest {
    /**
     * Synchronized because tasks may append from background threads at the same time.
     */
    private val order = Collections.synchronizedList(mutableListOf<String>())

    private fun task(name: String, main: Boolean = false, sleep: Long = 0) = LaunchTask(name, main) {
        Thread.sleep(sleep)
        order.add(name + if (Looper.myLooper() == Looper.getMainLooper()) "@main" else "")
    }

    @Test
    fun afterTaskOrdersAndWaitLaunchWaitsForAll() {
        val slow = task("slow", sleep = 200)
        val after = task("after")
        val main = task("main", main = true)
        val engine = LaunchTaskEngine(RuntimeEnvironment.getApplication())
        // after is added before slow and depends on it; slow's 200 ms sleep makes a missing
        // dependency show up as after logging first.
        engine.addTask(after).afterTask(slow)
        engine.addTask(slow)
        engine.addTask(main)
        engine.waitLaunch()
        assertEquals(3, order.size)
        assertTrue(order.indexOf("slow") < order.indexOf("after"))
        // Only the task built with main = true is checked for the main-thread suffix.
        assertTrue("main@main" in order)
    }

    @Test
    fun aSharedTaskRunsOnce() {
        val shared = task("shared")
        runBlocking {
            // Both calls run on the test thread, which under Robolectric is the main looper
            // thread, hence "shared@main"; the second call must not log again.
            shared.run()
            shared.run()
        }
        assertEquals(listOf("shared@main"), order)
    }

    @Test(expected = IllegalStateException::class)
    fun aFailingTaskFailsTheLaunch() {
        val engine = LaunchTaskEngine(RuntimeEnvironment.getApplication())
        // The exception has to surface from waitLaunch itself, as the expected class on @Test
        // requires.
        engine.addTask(LaunchTask("bad") { throw IllegalStateException("bad") })
        engine.waitLaunch()
    }
}

package com.dorbetia.router

import com.dorbetia.feedback.FeedBackActivity
import com.dorbetia.live.app.scan.ScanActivity3
import com.dorbetia.live.home.MainActivity
import com.dorbetia.live.home.profile.debug.DebugActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun next() = shadowOf(activity).nextStartedActivity

    @Test
    fun theRouterOpensItsScreensWithTheirExtras() {
        val router: Router = RouterProvider()
        router.startDebugActivity(activity)
        next().let {
            assertEquals(DebugActivity::class.java.name, it.component!!.className)
            assertFalse(it.getBooleanExtra("from_splash_policy", true))
        }
        router.startFeedBackActivity(activity, true, "room")
        next().let {
            assertEquals(FeedBackActivity::class.java.name, it.component!!.className)
            assertTrue(it.getBooleanExtra("is_anchor", false))
            assertEquals("room", it.getStringExtra("source"))
        }
        router.startScanActivity(activity)
        assertEquals("DEEPLINK", next().getStringExtra(ScanActivity3.KEY_SCENE))
        Robolectric.buildActivity(DebugActivity::class.java).setup()
    }

    @Test
    fun aDeepLinkGoesToTheRegisteredNavigator() {
        assertTrue(RouterHolder.route("zvod://badamlive/Feedback?source=recharge"))
        next().let {
            assertEquals(FeedBackActivity::class.java.name, it.component!!.className)
            assertEquals("recharge", it.getStringExtra("source"))
        }
        assertFalse(RouterHolder.route("zvod://badamlive/nothing-here"))
    }
}

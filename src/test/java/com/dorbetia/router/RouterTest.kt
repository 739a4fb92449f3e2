/*
 * Exercises navigation, both the Router methods called on a RouterProvider and RouterHolder's URL,
 * action and page routes. Each call is judged by the next Intent that the launched MainActivity
 * recorded. next() pops the oldest recorded start, so every navigation call is followed by exactly
 * one next() and calls and checks must stay paired in order.
 */
package com.dorbetia.router

import com.dorbetia.feedback.FeedBackActivity
import com.dorbetia.live.app.scan.ScanActivity3
import com.dorbetia.live.home.MainActivity
import com.dorbetia.live.home.profile.auth.AuthCenterActivity
import com.dorbetia.live.home.profile.debug.DebugActivity
import com.dorbetia.weibo.WeiboAccountInfoActivity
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
    /**
     * Built per test instance; JUnit makes a fresh instance for each test, so recorded starts do
     * not leak between tests.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Returns null once the queue is empty, which would then fail at the component!! that follows.
     */
    private fun next() = shadowOf(activity).nextStartedActivity

    @Test
    fun theRouterOpensItsScreensWithTheirExtras() {
        val router: Router = RouterProvider()
        router.startDebugActivity(activity)
        next().let {
            assertEquals(DebugActivity::class.java.name, it.component!!.className)
            // The default is true, so this passes only if the extra is present and false.
            assertFalse(it.getBooleanExtra("from_splash_policy", true))
        }
        router.startFeedBackActivity(activity, true, "room")
        next().let {
            assertEquals(FeedBackActivity::class.java.name, it.component!!.className)
            // The default is false, so this passes only when is_anchor is set to true.
            assertTrue(it.getBooleanExtra("is_anchor", false))
            assertEquals("room", it.getStringExtra("source"))
        }
        router.startScanActivity(activity)
        assertEquals("DEEPLINK", next().getStringExtra(ScanActivity3.KEY_SCENE))
        // Builds and sets up DebugActivity, so creating the screen itself is covered and not just
        // its Intent.
        Robolectric.buildActivity(DebugActivity::class.java).setup()
    }

    @Test
    fun aDeepLinkGoesToTheRegisteredNavigator() {
        // Returns true when a registered navigator handled the URL; the query parameter
        // source=recharge reaches the Intent as the source extra.
        assertTrue(RouterHolder.route("zvod://badamlive/Feedback?source=recharge"))
        next().let {
            assertEquals(FeedBackActivity::class.java.name, it.component!!.className)
            assertEquals("recharge", it.getStringExtra("source"))
        }
        // An unregistered path yields false and starts nothing.
        assertFalse(RouterHolder.route("zvod://badamlive/nothing-here"))
    }

    @Test
    fun theProfileHeaderAndBindMobileRoutesOpenTheirPages() {
        // As WeiboProfileFragment.goWeiboPage and PartyAudienceManager fire them.
        assertTrue(RouterHolder.routeAction("/toWeiboAccountInfoPage", mapOf<String, Any?>("id" to "501", "isSelf" to true, "from" to "个人中心")))
        next().let {
            assertEquals(WeiboAccountInfoActivity::class.java.name, it.component!!.className)
            assertEquals("501", it.getStringExtra(WeiboAccountInfoActivity.EXTRA_ACCOUNT_ID))
            assertTrue(it.getBooleanExtra(WeiboAccountInfoActivity.EXTRA_IS_SELF, false))
        }
        // A bare page route with no arguments opens AuthCenterActivity.
        assertTrue(RouterHolder.routeToPage("/bindMobile"))
        assertEquals(AuthCenterActivity::class.java.name, next().component!!.className)
    }
}

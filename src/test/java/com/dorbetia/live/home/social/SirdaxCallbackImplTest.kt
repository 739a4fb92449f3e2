/*
 * Robolectric tests for SirdaxCallbackImpl, the callback SocialSDK hands out, run against
 * BackendStub. The test class subscribes itself to FollowAccountResultEvent between setUp and
 * tearDown and records each result as (accountId, isFollowed). The tests cover opening the report
 * page, a follow that must be confirmed for a blacklisted user, a failing follow, login requests,
 * invalid social tokens and links from the official announcements. tearDown also clears the stored
 * user so that a login does not carry over.
 */
package com.dorbetia.live.home.social

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.AccountRoutes
import backend.BackendStub
import backend.SocialHostRoutes
import com.dorbetia.feedback.FeedBackActivity
import com.dorbetia.feedback.activity.OfficialMessageListActivity
import com.dorbetia.live.R
import com.dorbetia.live.activity.ReportUserActivity
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.FollowAccountResultEvent
import com.lorrelix.social.xjfad.SocialSDK
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SirdaxCallbackImplTest {
    private val follows = mutableListOf<Pair<String, Boolean>>()

    @Subscribe
    fun onFollow(e: FollowAccountResultEvent) {
        // Appended in the order the events arrive; checks compare the whole list or its last
        // entry.
        follows += e.result.accountId to e.result.isFollowed
    }

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        DataJavaModule.clear()
    }

    /**
     * Pumps the main looper for up to 300 rounds of 10 ms and fails with the label if the
     * condition never holds.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * A getter, so each use reads the callback SocialSDK holds now; !! fails if none is set.
     */
    private val callback get() = SocialSDK.getSirdaxCallback()!!

    @Test
    fun theChatSettingsReportOpensTheReportPageForTheUser() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Asks for a report on user "42" named "Bob"; the started intent must target
        // ReportUserActivity, and that screen must show the nickname.
        callback.openReportPage(View(activity), "42", "Bob", UserType.LIVE)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ReportUserActivity::class.java.name, intent.component?.className)
        val report = Robolectric.buildActivity(ReportUserActivity::class.java, intent).setup().get()
        assertEquals("Bob", report.findViewById<TextView>(R.id.report_user_nick_name).text.toString())
    }

    @Test
    fun theAppsCallbackFollowsABlacklistedUserOnlyAfterConfirming() {
        assertTrue(callback is SirdaxCallbackImpl)
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // With "42" on the stub's blacklist, the follow waits for a confirmation dialog, and the
        // stub's follow set lacks "42" until it is confirmed.
        AccountRoutes.blacklist(BackendStub).add("42")
        val results = mutableListOf<Boolean>()
        callback.followUser("42", true) { results += it }
        waitFor("blacklist confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("42" !in SocialHostRoutes.follows(BackendStub))
        val dialog = ShadowDialog.getLatestDialog()
        // The click goes to the parent of the "Confirm" text, the view that holds the click
        // listener.
        find(dialog.window!!.decorView, "Confirm")!!.let { (it.parent as View).performClick() }
        waitFor("follow done") { results.isNotEmpty() }
        assertEquals(listOf(true), results)
        assertTrue("42" in SocialHostRoutes.follows(BackendStub))
        // Exactly one follow event is posted for the confirmed follow.
        assertEquals(listOf("42" to true), follows)

        // Unfollowing needs no confirmation, so the test only waits for the second result.
        callback.followUser("42", false) { results += it }
        waitFor("unfollow done") { results.size == 2 }
        assertFalse("42" in SocialHostRoutes.follows(BackendStub))
        assertEquals("42" to false, follows.last())
    }

    @Test
    fun aFailedFollowTellsTheCallerOnlyAndLoginRequestsGoThroughTheAppsLogin() {
        // Every POST to the follow route fails with 500: the caller gets false and no follow event
        // is posted.
        BackendStub.override("POST", "/api/live/follow/") { BackendStub.fail(500, "down") }
        val results = mutableListOf<Boolean>()
        callback.followUser("7", false) { results += it }
        waitFor("follow failed") { results.isNotEmpty() }
        assertEquals(listOf(false), results)
        assertTrue(follows.isEmpty())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var loggedIn: Boolean? = null
        // The login request completes through the stub, returning true and leaving DataJavaModule
        // logged in.
        callback.requestLogin(activity) { loggedIn = it }
        waitFor("login") { loggedIn != null }
        assertEquals(true, loggedIn)
        assertTrue(DataJavaModule.isLogin())

        // While logged in, an invalid social token leaves the account as it is; logged out, it logs in again.
        callback.onTokenInvalid()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(DataJavaModule.isLogin())
        DataJavaModule.clear()
        // Login posts counted before the token turns invalid while logged out; exactly one more
        // must follow.
        val logins = BackendStub.requests.count { it.startsWith("POST /api/live/account/login") }
        callback.onTokenInvalid()
        waitFor("login again") { DataJavaModule.isLogin() }
        assertEquals(logins + 1, BackendStub.requests.count { it.startsWith("POST /api/live/account/login") })
    }

    @Test
    fun theOfficialAnnouncementsLinksGoToTheAppsRouter() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        callback.openOfficialAnnounce(View(activity))
        val list = Robolectric.buildActivity(OfficialMessageListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        OfficialMessageListActivity.spanListener!!.onClick("dorbetia://app/Feedback?source=official")
        val feedback = shadowOf(list).nextStartedActivity
        assertEquals(FeedBackActivity::class.java.name, feedback.component?.className)
        assertEquals("official", feedback.getStringExtra("source"))
    }
}

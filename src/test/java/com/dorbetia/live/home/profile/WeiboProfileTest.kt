/*
 * Robolectric tests for the Weibo pages of the profile tab and the Weibo settings screen, run
 * against BackendStub. setUp swaps LiveBridge.login for a recorder of login sources and tearDown
 * restores it and clears the stored user. waitFor pumps the main looper until a condition holds
 * and fails with a label otherwise. texts gathers the text of visible views, and find returns the
 * first TextView showing an exact text. Logging in and out is simulated by setting or clearing
 * DataJavaModule's user info.
 */
package com.dorbetia.live.home.profile

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import backend.BackendStub
import com.dorbetia.live.ILiveLogin
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.widget.LiveSwitch
import com.dorbetia.live.home.MainActivity
import com.dorbetia.weibo.WeiboAccountManager
import com.lorrelix.social.xjfad.ui.supinfo.FragmentContainerActivity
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

@RunWith(RobolectricTestRunner::class)
class WeiboProfileTest {
    private val loginAsked = mutableListOf<String>()
    /**
     * Holds the real login bridge so tearDown can put it back.
     */
    private var savedLogin: ILiveLogin? = null

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        savedLogin = LiveBridge.login
        LiveBridge.login = object : ILiveLogin {
            override fun toLogin(context: Context, source: String) {
                loginAsked += source
            }
        }
    }

    @After
    fun tearDown() {
        LiveBridge.login = savedLogin
        DataJavaModule.clear()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Up to 300 rounds with a 10 ms sleep each, so a condition gets roughly three seconds plus
        // idle time.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    private fun texts(v: View): List<String> = when {
        // A hidden view hides its whole subtree, so text on a hidden card is not counted.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.findViewWithText(text: String): View = find(this, text) ?: throw AssertionError("no view shows $text")

    /**
     * Depth-first in child order; unlike texts, it does not skip hidden views.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * The switch sits in the same row as its title, so it is looked up under the title's parent.
     */
    private fun switchOf(root: View, title: String): LiveSwitch =
        (root.findViewWithText(title).parent as View).findViewById(com.dorbetia.live.app.R.id.live_switch)!!

    /**
     * A logged-in user here is only a UserInfo with account id "501".
     */
    private fun login() = DataJavaModule.setUserInfo(UserInfo().apply { accountId = "501" })

    @Test
    fun profileTabShowsBothPagesAndTheWeiboCardReloadsOnLogin() {
        // The "tab" extra "PROFILE" opens MainActivity directly on the profile tab.
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("tab", "PROFILE")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        val root = activity.window.decorView
        waitFor("tab titles") { texts(root).containsAll(listOf("Live", "Weibo")) }
        root.findViewWithText("Weibo").performClick()
        val pager = activity.findViewById<ViewPager2>(com.dorbetia.live.app.R.id.view_pager)!!
        // The Weibo page is item 1 of the pager; logged out, it shows "Log in".
        waitFor("weibo page") { pager.currentItem == 1 && texts(root).contains("Log in") }
        login()
        waitFor("account card") { texts(root).contains("Weibo User") }
        // These values are what the stub serves as the Weibo account for user 501.
        assertTrue(texts(root).containsAll(listOf("wb10001", "12", "34", "5", "Star Guild")))
        DataJavaModule.clear()
        waitFor("logged out card") { texts(root).contains("Log in") && !texts(root).contains("Weibo User") }
    }

    @Test
    fun settingsSwitchesSaveOnTheServerAndALoggedOutToggleAsksForLogin() {
        login()
        WeiboAccountManager.refresh()
        // A plain activity is used to call start; the intent it would launch is then built into
        // the real settings screen.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FragmentContainerActivity.start(activity, WeiboSettingFragment::class.java.name)
        val intent = shadowOf(activity).nextStartedActivity
        val screen = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().visible().get()
        val root = screen.window.decorView
        // A lambda, so the switch is looked up again each time it is used.
        val switch = { switchOf(root, "Hide my follow list") }
        waitFor("settings loaded") { BackendStub.requests.any { it.startsWith("GET /api/weibo/account/settings/") } }
        assertFalse(switch().isChecked)
        switch().performClick()
        // The stub's stored settings map, created empty if the server has not written it yet.
        val state = BackendStub.state("weibo_settings") { mutableMapOf<String, Any?>() }
        waitFor("saved") { state["hide_follow_list"] == true && switch().isChecked }
        assertEquals(true, state["hide_follow_list"])
        assertEquals(false, state["hide_fans_list"])

        // Logged out, toggling the fans switch records two login requests in this order, flips at
        // once, and flips back after a delay without reaching the server.
        DataJavaModule.clear()
        val before = BackendStub.requests.size
        val fans = switchOf(root, "Hide my fans list")
        fans.performClick()
        assertTrue(fans.isChecked)
        assertEquals(listOf("设置页#微博隐藏粉丝消息", "微博设置"), loginAsked)
        // Advances the main looper's clock by 600 ms so the delayed flip back runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        assertFalse(fans.isChecked)
        assertEquals(before, BackendStub.requests.size)
    }

    @Test
    fun aLogoutWhileTheAccountLoadsLeavesNoAccount() {
        WeiboAccountManager.refresh()
        // Logging in starts the account load; the user logs out while its answer is on the way.
        login()
        val loadSent = { BackendStub.requests.any { it.startsWith("GET /api/weibo/account/mine/") } }
        // Polls for up to 200 rounds of 10 ms, without idling the looper, until the account load
        // has reached the stub; return@run leaves the block early.
        run {
            repeat(200) {
                if (loadSent()) return@run
                Thread.sleep(10)
            }
        }
        assertTrue(loadSent())
        DataJavaModule.clear()
        // Gives the load's answer up to 100 rounds to land, stopping early if an account appears;
        // the checks below require that none does.
        run {
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (WeiboAccountManager.account != null) return@run
                Thread.sleep(10)
            }
        }
        assertEquals(null, WeiboAccountManager.account)
        assertFalse(WeiboAccountManager.isLogin)
    }
}

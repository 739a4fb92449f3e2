/*
 * Tests the noble tab of the decoration mall and its per-level pages, with BackendStub answering.
 * open() starts the mall on tab 1 at a given level with room 7 and waits for the noble pager's
 * three pages. page() then finds the child fragment showing the pager's current level. Tests read
 * that page's texts, tap its buttons, post BuyNobleEvent on EventBus, and check what it starts or
 * shows. until() and the setUp and tearDown steps mirror the mall test so no login, stub data or
 * subscribed page survives a test.
 */
package com.dorbetia.live.honour

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendStub
import backend.NobleRoutes
import backend.PayRoutes
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.activity.noble.NobleBuyActivity
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.fragment.noble.NobleCenterFragment
import com.dorbetia.live.honour.decoration.DecorationMallActivity
import com.dorbetia.live.honour.decoration.fragment.NobleFragment
import com.dorbetia.honour.noble.event.BuyNobleEvent
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NoblePagesTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.clear()
    }

    /** Destroyed after each test, so that no page stays subscribed to the app's events. */
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<DecorationMallActivity>>()

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
        controllers.forEach { it.pause().stop().destroy() }
        DataJavaModule.clear()
    }

    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(cond())
    }

    /**
     * Set by open() and read by tests that check which activity a click started.
     */
    private lateinit var activity: DecorationMallActivity

    /** Opens the mall on its noble tab at [level]; answers the noble page. */
    private fun open(level: Int): NobleFragment {
        // Room 7 is passed here and expected back as key_room_id in the intent the buy button
        // starts.
        val intent = Intent(RuntimeEnvironment.getApplication(), DecorationMallActivity::class.java)
            .putExtra(DecorationMallActivity.KEY_TAB, 1).putExtra(DecorationMallActivity.KEY_LEVEL, level)
            .putExtra(DecorationMallActivity.KEY_ROOM_ID, 7)
        activity = Robolectric.buildActivity(DecorationMallActivity::class.java, intent).also { controllers += it }.setup().get()
        lateinit var noble: NobleFragment
        until {
            // Three pager items means the noble levels have loaded; the fragment found on the way
            // is kept for the caller.
            activity.supportFragmentManager.fragments.filterIsInstance<NobleFragment>().firstOrNull()?.also { noble = it }
                ?.view?.findViewById<ViewPager2>(R.id.view_pager)?.adapter?.itemCount == 3
        }
        return noble
    }

    /**
     * Picks the page whose level is the pager's current item plus one, so open(2) puts the pager
     * on item 1 and this returns the level-2 page. Its view must also exist, because text() reads
     * it.
     */
    private fun page(noble: NobleFragment): NobleCenterFragment {
        val pager = noble.requireView().findViewById<ViewPager2>(R.id.view_pager)
        lateinit var page: NobleCenterFragment
        until {
            noble.childFragmentManager.fragments.filterIsInstance<NobleCenterFragment>()
                .firstOrNull { it.nobleInfoItemLiveData.value?.level == pager.currentItem + 1 && it.view != null }
                ?.also { page = it } != null
        }
        return page
    }

    private fun text(page: NobleCenterFragment, id: Int) = page.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun levelTabsPagesAndBuy() {
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "10001"; diamonds = 5000 })
        val noble = open(2)
        // Only checks that the level titles were built into the indicator.
        val titles = noble.requireView().findViewById<android.view.ViewGroup>(R.id.magic_indicator)
        assertTrue(titles.childCount > 0)
        val page = page(noble)
        assertEquals("Baron", page.nobleInfoItemLiveData.value!!.name)
        assertEquals("First buy: ¥100", text(page, R.id.tv_pay_title0))
        assertEquals("Renewal: ¥100", text(page, R.id.tv_pay_title1))
        assertEquals("0 days left", text(page, R.id.tv_remain_days))
        // The level-2 page lists five benefits from the stub's noble data.
        assertEquals(5, page.requireView().findViewById<RecyclerView>(R.id.rv_benefit).adapter!!.itemCount)

        // The buy button starts NobleBuyActivity rather than buying in place; the started intent
        // carries the room id and a key_info string that includes the level's name.
        page.requireView().findViewById<TextView>(R.id.btn_buy).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NobleBuyActivity::class.java.name, started.component!!.className)
        assertEquals(7, started.getIntExtra("key_room_id", 0))
        assertTrue(started.getStringExtra("key_info")!!.contains("Baron"))
    }

    @Test
    fun boughtEventReloadsAndTellsSuccess() {
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "10001"; diamonds = 5000 })
        val noble = open(1)
        val page = page(noble)
        // The stub's first noble gets 30 days before the events, so a reload triggered by an event
        // must show the new value.
        NobleRoutes.nobles(BackendStub)[0]["left_days"] = 30
        // An event whose third argument is 0 shows no dialog.
        EventBus.getDefault().post(BuyNobleEvent("p1", 7, 0, page.nobleInfoItemLiveData.value!!))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
        // The same event with 1 makes the page reload its remaining days and show a dialog.
        EventBus.getDefault().post(BuyNobleEvent("p1", 7, 1, page.nobleInfoItemLiveData.value!!))
        until { text(page, R.id.tv_remain_days) == "30 days left" }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun debugLongPressOnTheAnimationOpensTheIconPicker() {
        // DEBUG is a shared global flag, so its old value is restored in finally even if the test
        // fails.
        val debug = DevConstants.DEBUG
        DevConstants.DEBUG = true
        try {
            val page = page(open(1))
            page.requireView().findViewById<android.view.View>(R.id.iv_anim_view).performLongClick()
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            DevConstants.DEBUG = debug
        }
    }

    @Test
    fun loggedOutBuyAsksForLogin() {
        // The stub answers with account 10002 while the app is logged out; after the buy tap, no
        // activity starts and the login flow stores that account.
        PayRoutes.account(BackendStub)["accountId"] = "10002"
        val page = page(open(1))
        page.requireView().findViewById<TextView>(R.id.btn_buy).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        until { DataJavaModule.getUserInfo().accountId == "10002" }
    }
}

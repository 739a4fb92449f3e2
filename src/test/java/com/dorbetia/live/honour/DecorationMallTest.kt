/*
 * Tests the decoration mall screen under Robolectric against BackendStub. Each test sets the login
 * state through login(), opens the page and waits for its six-row list. It then taps a row's
 * action label and checks both the label and the stub's headdress records. setUp resets the stub,
 * the stored user and the activity's shared headdress LiveData, and tearDown destroys every
 * activity that open() built. until() is how each step waits for the page's asynchronous loads and
 * clicks to land.
 */
package com.dorbetia.live.honour

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.HonourRoutes
import backend.PayRoutes
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.honour.decoration.DecorationMallActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DecorationMallTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.clear()
        // The LiveData is reached through the class, so it outlives any one activity; clearing it
        // keeps one test's list from showing in the next.
        DecorationMallActivity.headdressListLiveData.value = null
    }

    /** Destroyed after each test, so that no page stays subscribed to the app's events. */
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<DecorationMallActivity>>()

    @After
    fun tearDown() {
        // Posted work is drained first so it runs against activities that are still alive, not
        // destroyed ones.
        shadowOf(Looper.getMainLooper()).idle()
        controllers.forEach { it.pause().stop().destroy() }
        DataJavaModule.clear()
    }

    /**
     * Polls for up to 5 s. Each round advances the main looper 10 ms and sleeps 5 ms of real time
     * so work on other threads can progress. The final assert makes a timeout fail the test rather
     * than return quietly.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(cond())
    }

    private fun open(): RecyclerView {
        val intent = Intent(RuntimeEnvironment.getApplication(), DecorationMallActivity::class.java)
        val activity = Robolectric.buildActivity(DecorationMallActivity::class.java, intent).also { controllers += it }.setup().get()
        lateinit var list: RecyclerView
        until {
            // Waits for both the six items and at least one laid-out child, because action() reads
            // rows by child index; the also assigns list before the right side of && reads it.
            activity.findViewById<RecyclerView>(R.id.recycler_view)?.also { list = it }?.adapter?.itemCount == 6 &&
                list.childCount > 0
        }
        return list
    }

    private fun action(list: RecyclerView, i: Int) = list.getChildAt(i).findViewById<TextView>(R.id.tv_action)

    private fun login(diamonds: Int) {
        // The app's stored user and the stub's account get the same balance, so the buy flow and
        // the later balance check agree.
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "10001"; this.diamonds = diamonds })
        PayRoutes.account(BackendStub)["diamonds"] = diamonds
    }

    @Test
    fun buyThenWearAFrame() {
        login(250)
        val list = open()
        assertEquals("Buy", action(list, 1).text.toString())
        action(list, 1).performClick()
        // The balance drops from 250 to 50, so buying row 1 costs 200; the label turning to "Wear"
        // shows the page reloaded ownership.
        until { DataJavaModule.getUserInfo().diamonds == 50 && action(list, 1).text.toString() == "Wear" }
        assertEquals(true, HonourRoutes.headdresses(BackendStub)[1]["is_owned"])
        action(list, 1).performClick()
        until { action(list, 1).text.toString() == "Wearing" }
        assertEquals(true, HonourRoutes.headdresses(BackendStub)[1]["is_wearing"])
    }

    @Test
    fun shortBalanceOpensRechargeAndBuysNothing() {
        login(50)
        val list = open()
        action(list, 0).performClick()
        // With only 50 diamonds, tapping row 0 must open the recharge dialog; idle runs the
        // click's posted work before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = list.context as DecorationMallActivity
        assertTrue(activity.supportFragmentManager.fragments.any { f ->
            f.childFragmentManager.findFragmentByTag("BuyDialogKt") != null
        })
        assertEquals(false, HonourRoutes.headdresses(BackendStub)[0]["is_owned"])
    }

    @Test
    fun loggedOutTapAsksForLogin() {
        val list = open()
        assertEquals("Log in", action(list, 0).text.toString())
        action(list, 0).performClick()
        // The logged-out label is "Log in"; after the tap the user ends up logged in and the row
        // offers "Buy", but the stub still records nothing owned.
        until { DataJavaModule.isLogin() && action(list, 0).text.toString() == "Buy" }
        assertEquals(false, HonourRoutes.headdresses(BackendStub)[0]["is_owned"])
    }
}

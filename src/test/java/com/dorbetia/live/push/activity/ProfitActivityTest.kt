/*
 * Tests ProfitActivity, the revenue page, against the salary and account records that ProfitRoutes
 * and PushRoutes keep on BackendStub. open builds the activity and polls until its pager has an
 * adapter and the money text is filled. Tests then change salary or account fields and post
 * ProfitActivity.refreshEvent to make the page reload them. They cover the amount, the title, the
 * tab titles and the gemstone event, the withdraw and tax-card gates by authentication state and
 * server flag, the toast for a signed tax agreement, and closing the page when the salary status
 * call fails. The test instance subscribes itself to EventBus to record each UpdateGemstoneEvent.
 */
package com.dorbetia.live.push.activity

import android.os.Looper
import android.widget.TextView
import androidx.core.view.isVisible
import backend.BackendStub
import backend.ProfitRoutes
import backend.PushRoutes
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.UpdateGemstoneEvent
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.push.R
import com.dorbetia.live.push.activity.profit.ProfitDetailActivity
import com.dorbetia.live.push.activity.withdraw.NewWithdrawActivity
import com.dorbetia.live.push.viewmodel.ProfitViewModel
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfitActivityTest {
    /**
     * Holds the last built activity so tearDown can destroy it; a test that opens the page twice
     * destroys the first one itself.
     */
    private var controller: ActivityController<ProfitActivity>? = null
    private val gems = mutableListOf<Int>()
    /**
     * These are getters, so each access reads the record the stub holds at that moment, after
     * setUp's reset.
     */
    private val salary get() = ProfitRoutes.salary(BackendStub)
    private val account get() = PushRoutes.account(BackendStub)

    @Subscribe
    fun onGemstones(e: UpdateGemstoneEvent) {
        gems += e.gemstones
    }

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann" })
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        controller?.pause()?.stop()?.destroy()
        DataJavaModule.clear()
    }

    /**
     * Polls for at most 5 s of wall time and never fails by itself: callers assert afterwards. The
     * last idle runs whatever the final check left pending.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(): ProfitActivity {
        controller = Robolectric.buildActivity(ProfitActivity::class.java).setup()
        val activity = controller!!.get()
        waitUntil { activity.binding.viewPager.adapter != null && activity.binding.tvMoneyCount.text.isNotEmpty() }
        return activity
    }

    private fun titles(activity: ProfitActivity): List<String> {
        // Titles are read by asking the navigator's adapter for each title view, which must be a
        // TextView.
        val navigator = activity.binding.magicIndicator.navigator as CommonNavigator
        return (0 until navigator.adapter.count).map {
            (navigator.adapter.getTitleView(activity, it) as TextView).text.toString()
        }
    }

    /** A later tap: the withdraw button drops taps within 500 ms of the last one. */
    private fun tap(view: android.view.View) {
        // Moving the clock one second forward puts each tap outside the 500 ms window after the
        // previous one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Expects the latest dialog to be a DorbetiaDialog; any other dialog type fails the cast.
     */
    private fun content() = (ShadowDialog.getLatestDialog() as DorbetiaDialog)
        .findViewById<TextView>(com.dorbetia.live.R.id.tv_content).text.toString()

    @Test
    fun revenue_salaryGemstonesTabsAndDetail() {
        val activity = open()
        assertEquals("¥123.45", activity.binding.tvMoneyCount.text.toString())
        assertEquals("My revenue", activity.zPNavigationBar!!.titleView.text.toString())
        // Opening the page posts exactly one gemstone count.
        assertEquals(listOf(2468), gems)
        assertEquals(listOf("Live income", "Video income", "Guild income"), titles(activity))
        // The live page shows the gemstones.
        waitUntil { activity.findViewById<TextView?>(R.id.tv_income_empty) != null }
        val rows = activity.findViewById<android.view.ViewGroup>(R.id.layout_income_rows)
        assertEquals("2468", ((rows.getChildAt(0) as android.view.ViewGroup).getChildAt(1) as TextView).text)

        tap(activity.binding.layoutWithdrawMoney)
        assertEquals(ProfitDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A refresh reloads the salary and rebuilds the tabs from the roles.
        salary.salary = 20000
        salary.broker = true
        ProfitActivity.refreshEvent.postValue(true)
        waitUntil { activity.binding.tvMoneyCount.text.toString() == "¥200.00" }
        assertEquals("¥200.00", activity.binding.tvMoneyCount.text.toString())
        waitUntil { titles(activity).size == 4 }
        assertEquals("Broker income", titles(activity).last())
    }

    @Test
    fun tabs_withoutFilmsOrRoles_onlyLive() {
        // Turning off the guild role and the film flag leaves only the live tab.
        salary.guild = false
        BackendStub.override("GET", "/api/sys/live_custom_tab/") { BackendStub.ok(mapOf("is_film_visible" to false)) }
        assertEquals(listOf("Live income"), titles(open()))
    }

    @Test
    fun withdraw_gate_authThenServerFlag() {
        val first = open()
        waitUntil { first.binding.layoutTaxSign.isVisible }
        assertTrue(first.binding.btnWithdraw.isVisible)
        // Not authenticated: the auth page, whatever the flag says.
        tap(first.binding.btnWithdraw)
        assertTrue(shadowOf(first).nextStartedActivity.component!!.className.endsWith("AuthCenterActivity"))
        tap(first.binding.layoutTaxSign)
        assertTrue(shadowOf(first).nextStartedActivity.component!!.className.endsWith("AuthCenterActivity"))
        controller!!.pause().stop().destroy()

        // The second page loads with authentication on from the start.
        account.accountAuth = true
        val activity = open()
        waitUntil { activity.binding.layoutTaxSign.isVisible }
        tap(activity.binding.btnWithdraw)
        assertEquals(NewWithdrawActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Authenticated, unsigned: the tax card opens the agreement dialog.
        tap(activity.binding.layoutTaxSign)
        assertEquals(activity.getString(R.string.live2_profit_tax_agreement_sign_content), content())
        ShadowDialog.getLatestDialog().dismiss()

        // The server refuses: its message in a dialog, no page.
        salary.withdrawTimes = salary.totalTimes
        ProfitActivity.refreshEvent.postValue(true)
        val model = ViewModelProvider(activity).get(ProfitViewModel::class.java)
        waitUntil { model.liveGiftSalaryStatusLiveData.value?.enabled == false }
        tap(activity.binding.btnWithdraw)
        assertEquals("You have no withdrawals left this month", content())
        // nextStartedActivity removes each started intent as it returns it, so null here means
        // nothing was started since the last check.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun taxCard_signed_toastsBeforeAuth_andHidesOnceAuthenticated() {
        account.taxStatus = 2
        val activity = open()
        waitUntil { activity.binding.layoutTaxSign.isVisible }
        // Authenticated meanwhile: the card's tap refreshes the status, which hides it.
        account.accountAuth = true
        tap(activity.binding.layoutTaxSign)
        assertEquals("The tax agreement is already signed", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        waitUntil { !activity.binding.layoutTaxSign.isVisible }
        assertFalse(activity.binding.layoutTaxSign.isVisible)
    }

    @Test
    fun failedSalaryStatus_closesThePage() {
        // The salary status route fails with 500, and the page finishes without ever showing the
        // withdraw button.
        BackendStub.override("GET", "/api/live/gift/streamer/salary_status/") { BackendStub.fail(500, "down") }
        controller = Robolectric.buildActivity(ProfitActivity::class.java).setup()
        waitUntil { controller!!.get().isFinishing }
        assertTrue(controller!!.get().isFinishing)
        assertFalse(controller!!.get().binding.btnWithdraw.isVisible)
    }
}

/*
 * Tests buying a noble level in NobleBuyActivity with diamonds or a card payment, against
 * BackendStub's NobleRoutes and PayRoutes. It also listens on the default EventBus for
 * BuyNobleEvent. The subscriber is registered in setUp and unregistered in tearDown, so events
 * holds only the current test's events. login puts the same diamond count into DataJavaModule and
 * PayRoutes' account so the app and the backend agree. open builds the activity for a level-2 item
 * priced at 300 diamonds or 3000, and stores the controller for tearDown.
 */
package com.dorbetia.live.activity.noble

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendStub
import backend.NobleRoutes
import backend.PayRoutes
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.honour.noble.bean.NobleInfoItem
import com.dorbetia.honour.noble.event.BuyNobleEvent
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.widget.dialog.BuyDialogKt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NobleBuyActivityTest {
    private val events = mutableListOf<BuyNobleEvent>()
    private val subscriber = object {
        // EventBus finds this handler by its @Subscribe annotation, and registering fails for an
        // object without one.
        @Subscribe fun on(e: BuyNobleEvent) { events += e }
    }

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        EventBus.getDefault().register(subscriber)
    }

    private var controller: ActivityController<NobleBuyActivity>? = null

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
        controller?.pause()?.stop()?.destroy()
        EventBus.getDefault().unregister(subscriber)
        DataJavaModule.clear()
    }

    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock 10 ms per round so delayed posts run; after 5 s
            // the assertion fails the test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(cond())
    }

    private fun login(diamonds: Int) {
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "10001"; nickname = "Guest"; this.diamonds = diamonds })
        PayRoutes.account(BackendStub)["diamonds"] = diamonds
    }

    private fun open(): NobleBuyActivity {
        val noble = NobleInfoItem().apply {
            level = 2; name = "Knight"
            payInfo.id = 1; payInfo.normalPayDiamonds = 300; payInfo.normalPrice = 3000
        }
        // Builds the launch intent through the activity's own getIntent, with index 0.
        val intent = NobleBuyActivity.getIntent(RuntimeEnvironment.getApplication(), noble, 0)
        return Robolectric.buildActivity(NobleBuyActivity::class.java, intent).also { controller = it }.setup().get()
    }

    @Test
    fun diamondPayBuysOnTheStandInAndFinishesOk() {
        login(1000)
        val activity = open()
        val b = activity.binding
        b.layoutPayDiamond.performClick()
        // With diamond pay selected, the price shows as the 300 diamonds.
        assertEquals("300", b.tvPayYuan.text.toString())
        b.rechargePolicyView.isChecked = true
        b.btnBuy.performClick()
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // 1000 minus 300 leaves 700, and exactly one purchase and one event are recorded.
        assertEquals(700, DataJavaModule.getUserInfo().diamonds)
        assertEquals(1, NobleRoutes.bought(BackendStub).size)
        assertEquals(1, events.size)
        assertEquals(2, events[0].nobleInfo.level)
    }

    @Test
    fun shortBalanceOffersTheRechargeSheet() {
        // 100 diamonds is below the 300 price, so the buy stops at a dialog and no /noble/ request
        // is sent.
        login(100)
        val activity = open()
        activity.binding.layoutPayDiamond.performClick()
        activity.binding.rechargePolicyView.isChecked = true
        activity.binding.btnBuy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Not enough diamonds", dialog.titleView.text.toString())
        assertTrue(BackendStub.requests.none { it.contains("/noble/") })
        // The dialog's positive button opens the recharge sheet BuyDialogKt.
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is BuyDialogKt })
    }

    @Test
    fun cardPayNeedsThePolicyThenEndsUnpaid() {
        login(0)
        // With the pay app's package present, the card path is selected first.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addPackage("com.tencent.mm")
        val activity = open()
        val b = activity.binding
        assertTrue(b.layoutPayWechat.isSelected)
        // The price 3000 shows divided by 100, as "¥30".
        assertEquals("¥30", b.tvPayYuan.text.toString())
        // The first click leaves the policy unticked, so it shows a dialog and skips the
        // charge-limit check.
        b.btnBuy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(BackendStub.requests.none { it.contains("charge_limit") })

        b.rechargePolicyView.isChecked = true
        b.btnBuy.performClick()
        until { PayRoutes.orders(BackendStub).isNotEmpty() }
        assertEquals(3000, PayRoutes.orders(BackendStub)[0]["price"])
        // Waits for the noble order request while the page is still open and no event has arrived.
        until { BackendStub.requests.any { it.contains("noble/order") } && !activity.isFinishing && events.isEmpty() }
        // One more simulated second gives a late result the chance to show up before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("unpaid", PayRoutes.orders(BackendStub)[0]["status"])
        assertTrue(events.isEmpty())
        assertTrue(!activity.isFinishing)
    }
}

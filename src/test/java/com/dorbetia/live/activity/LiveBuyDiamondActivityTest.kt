/*
 * Tests the diamond recharge screen LiveBuyDiamondActivityKt against BackendStub and PayRoutes.
 * The cases are a custom-amount order, the policy-checkbox guard, the charge-limit dialog and the
 * install tip that shows when the pay app is missing. setUp resets BackendStub and DataJavaModule.
 * open builds the activity, stores its controller so tearDown can pause, stop and destroy it, and
 * waits for the loaded balance and a price on the buy button. until polls for up to 5 s and then
 * asserts, so a condition that never holds fails the test at that point.
 */
package com.dorbetia.live.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import backend.BackendStub
import backend.PayRoutes
import com.dorbetia.live.R
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.utils.ChargeLimitHelper
import com.dorbetia.live.widget.dialog.chargelimit.ConsumeChargeLimitDialog
import com.dorbetia.live.widget.dialog.pay.PayInstallTipDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveBuyDiamondActivityTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.clear()
    }

    /**
     * Stays null until open runs; tearDown's safe calls then skip the lifecycle steps.
     */
    private var controller: ActivityController<LiveBuyDiamondActivityKt>? = null

    @After
    fun tearDown() {
        // Pending main-thread work runs before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle()
        controller?.pause()?.stop()?.destroy()
        DataJavaModule.clear()
    }

    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 10 ms each round, so delayed posts also run, not just
            // ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(cond())
    }

    private fun open(amount: Int): LiveBuyDiamondActivityKt {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveBuyDiamondActivityKt::class.java)
            .putExtra("from", "test").putExtra("amount", amount)
        val activity = Robolectric.buildActivity(LiveBuyDiamondActivityKt::class.java, intent).also { controller = it }.setup().get()
        // Tests act only once the balance "120" from BackendStub and a "¥" price are on screen.
        until { activity.binding.tvDiamonds2.text.toString() == "120" && activity.binding.btnBuyGift.text.contains("¥") }
        return activity
    }

    private fun installWeChat() {
        // Registers the pay app's package with the shadow package manager, so the screen treats
        // the app as installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addPackage("com.tencent.mm")
    }

    @Test
    fun rechargeOfACustomAmountEndsUnpaid() {
        installWeChat()
        val activity = open(1500)
        val b = activity.binding
        assertEquals(View.VISIBLE, b.clFirstBuy.visibility)
        // The amount extra is shown divided by 100: 1500 becomes "15", and the button reads "Pay
        // ¥15".
        assertEquals("15", b.paytInfoLayout.findViewById<TextView>(R.id.et_custom_amount)!!.text.toString())
        assertEquals("Pay ¥15", b.btnBuyGift.text.toString())

        b.rechargePolicyView.isChecked = true
        b.btnBuyGift.performClick()
        until { PayRoutes.orders(BackendStub).isNotEmpty() }
        val order = PayRoutes.orders(BackendStub)[0]
        // The order carries the raw amount, 1500, not the shown 15.
        assertEquals(1500, order["price"])
        assertEquals("WE_CHAT_PAY", order["pay_way"])
        // The toast marks the end of the flow. After it the order stays "unpaid" and the balance
        // stays at 120.
        until { ShadowToast.getTextOfLatestToast() == "The payment was not completed" }
        assertEquals("unpaid", order["status"])
        assertEquals(120, DataJavaModule.getUserInfo().diamonds)
    }

    @Test
    fun policyBoxMustBeTickedBeforeTheLimitCheck() {
        val activity = open(0)
        // The policy box is left unticked, so the click must show a dialog and send no
        // charge_limit request.
        activity.binding.btnBuyGift.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(BackendStub.requests.none { it.contains("charge_limit") })
        assertTrue(!activity.binding.rechargePolicyView.isChecked)
    }

    @Test
    fun limitHitOpensItsDialogAndNoOrder() {
        // The limit answer is set before open, so the check after the click sees CODE_CONSUME.
        PayRoutes.limit(BackendStub).apply { code = ChargeLimitHelper.CODE_CONSUME; msg = "monthly limit reached" }
        val activity = open(0)
        activity.binding.rechargePolicyView.isChecked = true
        activity.binding.btnBuyGift.performClick()
        // The limit dialog is found by its tag. No order may be created afterwards.
        until { activity.supportFragmentManager.findFragmentByTag("ChargeLimitDialog") is ConsumeChargeLimitDialog }
        assertTrue(PayRoutes.orders(BackendStub).isEmpty())
    }

    @Test
    fun withoutThePayAppTheTipShowsTheOrderCode() {
        // installWeChat is not called here, so paying leads to the install tip.
        val activity = open(0)
        activity.binding.rechargePolicyView.isChecked = true
        activity.binding.btnBuyGift.performClick()
        until { activity.supportFragmentManager.findFragmentByTag("pay_install_tip_dialog") != null }
        val tip = activity.supportFragmentManager.findFragmentByTag("pay_install_tip_dialog") as PayInstallTipDialog
        // The tip's QR layout turns visible only after it has its content, so the test waits for
        // that.
        until { tip.view?.findViewById<View>(R.id.ll_qr_code)?.visibility == View.VISIBLE }
        assertEquals("Please install WeChat to pay with it", tip.requireView().findViewById<TextView>(R.id.tv_content)!!.text.toString())
    }
}

/*
 * Drives the diamond purchase sheet `BuyDialogKt` and its neighbouring dialogs inside a bare
 * AppCompatActivity, against BackendStub and a replaceable `PayChannels.cashier`. Each test starts
 * from a reset backend and a cleared `DataJavaModule`. `tearDown` puts back the cashier captured
 * when the test instance was built, so a test that swaps in a paying cashier cannot leak it. The
 * tests poll with `until` while payment callbacks, EventBus posts and fragment transactions
 * settle. Along the way they check that amounts travel as hundredths of the yuan shown: "Pay ¥6"
 * sends a price of 600, and a custom amount of 3000 reads as "30".
 */
package com.dorbetia.live.widget.dialog

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.BackendStub
import backend.PayRoutes
import com.abc.def.ghi.PayChannels
import com.dorbetia.live.R
import com.dorbetia.live.activity.LiveBuyDiamondActivityKt
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.BuyToCustomEvent
import com.dorbetia.live.honour.dialog.DiamondNotEnoughDialog
import com.dorbetia.live.rechargewelfare.RechargeSuccessDialog
import com.dorbetia.live.rechargewelfare.RechargeWelfareDialog
import com.dorbetia.live.rechargewelfare.bean.DismissBuyDialogEvent
import com.dorbetia.live.viewmodel.RechargeWelfareViewModel
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BuyDialogTest {
    /**
     * Kept so `tearDown` can pause, stop and destroy the same activity that `setUp` built.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.clear()
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
    }

    @After
    fun tearDown() {
        // Must run even when a test replaced the cashier; otherwise the next test in this JVM
        // would pay through the replacement.
        PayChannels.cashier = unpaid
        controller.pause().stop().destroy()
        DataJavaModule.clear()
    }

    /**
     * Initialised when the test instance is constructed, before `setUp` or any test body runs.
     * That means it holds the cashier in place at that moment, whatever its position in the class.
     */
    private val unpaid = PayChannels.cashier

    /**
     * Polls the condition for up to 5 s of wall time. Each round advances the main looper 10 ms
     * and sleeps 5 ms so background replies can arrive. The closing `assertTrue` makes a timeout
     * fail the test instead of returning quietly.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(cond())
    }

    private fun openSheet(): BuyDialogKt {
        // `showAllowingStateLoss` adds the sheet without a state-saved check. The following
        // `idle()` runs the pending transaction so the fragment can be found by its "buy" tag.
        BuyDialogKt().from("test").showAllowingStateLoss(activity.supportFragmentManager, "buy")
        shadowOf(Looper.getMainLooper()).idle()
        // Re-queried on every call instead of cached, so each check sees the fragment the manager
        // currently holds.
        val dialog = { activity.supportFragmentManager.findFragmentByTag("buy") as BuyDialogKt }
        // The buy button only carries a "¥" price once the sheet's data has loaded, so this is the
        // readiness signal for every test that opens the sheet.
        until { dialog().view?.findViewById<TextView>(R.id.btn_buy_gift)?.text?.contains("¥") == true }
        return dialog()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun sheetLoadsThenPaysUnpaidAndFollowsItsEvents() {
        // Registers this package with the shadow package manager before the sheet opens, so any
        // installed-app check the sheet makes finds it.
        installWeChat()
        val sheet = openSheet()
        val root = sheet.requireView()
        assertEquals("120", root.text(R.id.tv_diamonds))
        assertEquals("Pay ¥6", root.text(R.id.btn_buy_gift))

        // The policy view is clicked first, before the buy button.
        root.findViewById<View>(R.id.recharge_policy_view)!!.performClick()
        root.findViewById<View>(R.id.btn_buy_gift)!!.performClick()
        // The default cashier, captured in `unpaid`, ends without payment. Even so, exactly one
        // order with price 600 must reach the backend.
        until { ShadowToast.getTextOfLatestToast() == "The payment was not completed" }
        assertEquals(600, PayRoutes.orders(BackendStub).single()["price"])

        // A welfare bag's "recharge" prefills the custom amount; a diamonds change refreshes the balance.
        EventBus.getDefault().post(BuyToCustomEvent(3000))
        until { root.findViewById<EditText>(R.id.et_custom_amount)!!.text.toString() == "30" }
        DataJavaModule.updateDiamonds(777)
        // Read right after the update with no polling, so the balance text must change
        // synchronously when the diamonds change.
        assertEquals("777", root.text(R.id.tv_diamonds))

        // Carries a timestamp one millisecond past the current time. The sheet must then be
        // removed from the fragment manager.
        EventBus.getDefault().post(DismissBuyDialogEvent(System.currentTimeMillis() + 1))
        until { !sheet.isAdded }
    }

    @Test
    fun paidAnswerShowsTheSuccessDialog() {
        installWeChat()
        // Replaces the cashier with one that reports `RESULT_PAID` immediately, so the paid path
        // runs without a real payment channel.
        PayChannels.cashier = PayChannels.Cashier { _, _, cb -> cb.onPayEnd(PayChannels.RESULT_PAID, "") }
        val root = openSheet().requireView()
        root.findViewById<View>(R.id.recharge_policy_view)!!.performClick()
        root.findViewById<View>(R.id.btn_buy_gift)!!.performClick()
        until { activity.supportFragmentManager.findFragmentByTag("RechargeSuccessDialog") is RechargeSuccessDialog }
        val dialog = activity.supportFragmentManager.findFragmentByTag("RechargeSuccessDialog") as RechargeSuccessDialog
        // The ¥6 pack must be announced as 60 diamonds in the success dialog.
        assertTrue(dialog.requireView().text(R.id.tv_message).startsWith("You recharged 60 diamonds"))
        until { ShadowToast.getTextOfLatestToast() == "Payment done" }
    }

    @Test
    fun notEnoughDiamondsOpensTheRechargePageOrSheet() {
        // Price 300 with `toFullscreenCharge = true`: the charge button must start
        // `LiveBuyDiamondActivityKt` as an activity instead of opening the sheet.
        DiamondNotEnoughDialog.show(activity.supportFragmentManager, 300, toFullscreenCharge = true)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("DiamondNotEnoughDialog") as DiamondNotEnoughDialog
        assertEquals("300", dialog.requireView().text(R.id.tv_price))
        dialog.requireView().findViewById<View>(R.id.tv_charge)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBuyDiamondActivityKt::class.java.name, started.component!!.className)

        // Without arguments the diamond-buy row is hidden, and the charge button must open
        // `BuyDialogKt` tagged "BuyDialogKt" in the same fragment manager.
        DiamondNotEnoughDialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val second = activity.supportFragmentManager.findFragmentByTag("DiamondNotEnoughDialog") as DiamondNotEnoughDialog
        assertEquals(View.GONE, second.requireView().findViewById<View>(R.id.layout_diamond_buy)!!.visibility)
        second.requireView().findViewById<View>(R.id.tv_charge)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("BuyDialogKt") is BuyDialogKt)
    }

    @Test
    fun welfareDialogShowsTheBagsAndItsRechargeAsksForTheShortAmount() {
        // Collects the amount of every `BuyToCustomEvent` seen while the dialog is open; the
        // recharge click must post exactly one, 600.
        val got = mutableListOf<Int>()
        val subscriber = object {
            @org.greenrobot.eventbus.Subscribe
            fun on(e: BuyToCustomEvent) { got += e.amount }
        }
        EventBus.getDefault().register(subscriber)
        try {
            RechargeWelfareDialog.instance(type = RechargeWelfareDialog.TYPE_CANCEL).showAllowingStateLoss(activity.supportFragmentManager, "w")
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag("w") as RechargeWelfareDialog
            // The dialog counts as loaded once its tab strip holds 7 children.
            until { dialog.view?.findViewById<android.widget.LinearLayout>(R.id.ll_tabs)?.childCount == 7 }
            val root = dialog.requireView()
            // The first-recharge bag (not done) is chosen first: 6 yuan short.
            assertEquals("Recharge ¥6", root.text(R.id.tv_recharge))
            root.findViewById<View>(R.id.tv_recharge)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The 6-yuan shortfall travels as 600, the same hundredths scale as the order price.
            assertEquals(listOf(600), got)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun welfareDialogInARoomOpensTheSheetWithoutTurningThePortraitScreen() {
        // Sets user info with account id "10001" before the welfare dialog opens.
        DataJavaModule.setUserInfo(com.dorbetia.live.base.bean.UserInfo().apply { accountId = "10001" })
        val turns = mutableListOf<String>()
        val subscriber = object {
            @org.greenrobot.eventbus.Subscribe
            fun on(e: com.dorbetia.live.gift.GiftUtils.ForceToPortraitEvent) { turns += e.tag }
        }
        EventBus.getDefault().register(subscriber)
        try {
            // `TYPE_DIALOG` is the in-room variant. Its recharge click must open the sheet
            // directly with an "amount" argument of 600, and no `ForceToPortraitEvent` may be
            // posted.
            RechargeWelfareDialog.instance(type = RechargeWelfareDialog.TYPE_DIALOG).showAllowingStateLoss(activity.supportFragmentManager, "w")
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag("w") as RechargeWelfareDialog
            until { dialog.view?.findViewById<TextView>(R.id.tv_recharge)?.text?.toString() == "Recharge ¥6" }
            dialog.requireView().findViewById<View>(R.id.tv_recharge)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<BuyDialogKt>().single()
            assertEquals(600, sheet.requireArguments().getInt("amount"))
            assertTrue(turns.isEmpty())
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    /**
     * Makes the shadow package manager report "com.tencent.mm" as installed.
     */
    private fun installWeChat() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addPackage("com.tencent.mm")
    }
}

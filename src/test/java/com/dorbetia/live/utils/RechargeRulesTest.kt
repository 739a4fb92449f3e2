/*
 * Tests recharge helpers under Robolectric with no backend: RangeInputFilter on typed amounts,
 * PayHelper's installed-app checks and its not-installed tip, and the welfare receive dialog's
 * option to stop showing. typed feeds the filter one insertion at the end of the existing text,
 * the way an EditText calls an InputFilter.
 */
package com.dorbetia.live.utils

import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.R
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagConfigReceivedRsp
import com.dorbetia.live.rechargewelfare.RechargeWelfareReceiveDialog
import com.dorbetia.live.rechargewelfare.RechargeWelfareUtil
import com.dorbetia.live.widget.RangeInputFilter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RechargeRulesTest {
    /**
     * Passes dest as the text before typing, with dstart and dend both at its end, so the filter
     * sees an append; by the InputFilter contract, a returned empty string drops the typed text.
     */
    private fun typed(filter: RangeInputFilter, before: String, typed: String): CharSequence? =
        filter.filter(typed, 0, typed.length, SpannableStringBuilder(before), before.length, before.length)

    @Test
    fun customAmountStaysInRangeAndToastsTheLimit() {
        // Range 0..50 with tips for each limit; the first flag passed to the constructor is left
        // as it stands.
        val filter = RangeInputFilter(true).apply {
            setRange(0, 50)
            setTips("at least 1", "at most 50")
        }
        // Appending "0" to "5" makes 50, the upper end, and is kept; appending "1" makes 51, which
        // is dropped with the "at most 50" toast. A lone "-" is dropped too.
        assertEquals("5", typed(filter, "", "5"))
        assertEquals("0", typed(filter, "5", "0"))
        assertEquals("", typed(filter, "5", "1"))
        assertEquals("at most 50", ShadowToast.getTextOfLatestToast())
        assertEquals("", typed(filter, "", "-"))
        assertTrue(filter.isValidRange(5000))
        assertFalse(filter.isValidRange(5001))
    }

    @Test
    fun payAppChecksLookAtTheDevice() {
        val helper = PayHelper()
        // Robolectric's package manager starts with no packages, so both checks are false until a
        // package is added.
        assertFalse(helper.isWeChatInstall)
        assertFalse(helper.isAliPayInstall)
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // The same helper sees the package added afterwards, so the check is made at each read,
        // not once at construction.
        pm.addPackage("com.tencent.mm")
        assertTrue(helper.isWeChatInstall)
    }

    @Test
    fun accountChangeClosesTheTipAndSaysNothingWhenLoggedOut() {
        // Logged out first, so the account change below must close the tip without a toast.
        DataJavaModule.clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val helper = PayHelper()
        // init comes before the tip, and destroy in finally runs even when an assertion fails.
        helper.init()
        try {
            helper.showNotInstallTip(activity, R.string.live_pay_need_install_alipay)
            shadowOf(Looper.getMainLooper()).idle()
            val tip = helper.dialog!!
            assertTrue(tip.isAdded)
            // The not-installed tip hides the QR code area.
            assertEquals(View.GONE, tip.requireView().findViewById<View>(R.id.ll_qr_code)!!.visibility)
            // Posting AccountModifyEvent on the default EventBus reaches the helper, which removes
            // the tip fragment.
            EventBus.getDefault().post(PayHelper.AccountModifyEvent())
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(tip.isAdded)
            assertNull(ShadowToast.getTextOfLatestToast())
        } finally {
            helper.destroy()
        }
    }

    @Test
    fun receivedWelfareDialogCanBeTurnedOff() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        RechargeWelfareUtil.showReceiveDialog(RechargeRewardBagConfigReceivedRsp(), fm)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fm.findFragmentByTag(RechargeWelfareReceiveDialog.TAG) as RechargeWelfareReceiveDialog
        // Clicking the notice area turns the option on and cancel closes the dialog; a second
        // showReceiveDialog then adds no fragment.
        dialog.requireView().findViewById<View>(R.id.ll_notice)!!.performClick()
        dialog.requireView().findViewById<View>(R.id.tv_cancel)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag(RechargeWelfareReceiveDialog.TAG))
        RechargeWelfareUtil.showReceiveDialog(RechargeRewardBagConfigReceivedRsp(), fm)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag(RechargeWelfareReceiveDialog.TAG))
    }
}

package com.dorbetia.live.activity

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.live.lifecycle.DefaultObserver
import com.abc.def.ghi.ISelectPayWay
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.pay.OrderItem
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.bean.buy.DiamondRule
import com.dorbetia.live.bean.buy.PayInfoItem
import com.dorbetia.live.bean.buy.PayInfoType
import com.dorbetia.live.bean.buy.PayWayItem
import com.dorbetia.live.pay.PayCustomCallback
import com.dorbetia.live.pay.PayResult
import com.dorbetia.live.pay.PayResultListener
import com.dorbetia.live.pay.PaySdkKt
import com.dorbetia.live.rechargewelfare.RechargeSuccessDialog
import com.dorbetia.live.utils.PayHelper
import com.dorbetia.live.viewmodel.OrderModelKt
import org.greenrobot.eventbus.EventBus

/**
 * The diamond purchase of the recharge page and sheet: it keeps the chosen package and pay way,
 * creates the order on the server and pays it through the pay layer, and tells the screen how it
 * ended.
 */
class BuyDiamonPayHolder(
    private val activity: FragmentActivity,
    private val owner: LifecycleOwner,
    private val payCallback: PayCustomCallback,
    private val resultListener: PayResultListener,
    private val from: String
) {
    interface Listener {
        fun dismiss()
    }

    private var listener: Listener? = null
    private val paySdk = PaySdkKt(activity)
    private val orderModel = OrderModelKt()
    private val payHelper = PayHelper()
    private var payInfo: PayInfoItem? = null
    private var diamondRule: DiamondRule? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun onCreated() {
        payHelper.init()
        paySdk.init(true, payCallback)
        orderModel.setUiDelegate(UiDelegateImpl(activity))
        orderModel.orderLiveData.observe(owner, DefaultObserver { pay(it) })
        orderModel.orderLiveData.errorLiveData.observe(owner, DefaultObserver { resultListener.onPayFail(paySdk.payWay) })
    }

    fun onDestory() {
        paySdk.onDestory()
        payHelper.destroy()
    }

    fun onPayWayChange(payWay: PayWayItem) {
        paySdk.payWay = payWay
    }

    fun onPayInfoChange(payInfo: PayInfoItem) {
        this.payInfo = payInfo
    }

    fun setDiamondRule(rule: DiamondRule) {
        diamondRule = rule
    }

    /** Buys the package: a custom amount must keep to the rule; then the order is created. */
    fun realPay(payInfo: PayInfoItem) {
        this.payInfo = payInfo
        val rule = diamondRule
        if (payInfo.type == PayInfoType.CUSTOM && rule != null) {
            val tip = when {
                payInfo.price < rule.min -> getString(R.string.live_pay_custom_less_than, rule.min / 100)
                payInfo.price > rule.max -> getString(R.string.live_pay_custom_large_than, rule.max / 100)
                else -> null
            }
            if (tip != null) {
                Toasty.showShort(tip)
                resultListener.onPayFail(paySdk.payWay)
                return
            }
        }
        orderModel.createOrder(payInfo, paySdk.payWay, from)
    }

    /** Pays the order; without the pay way's app, the tip shows the order's code to pay by scan. */
    private fun pay(order: OrderItem) {
        val way = paySdk.payWay
        val missing = when (way.type) {
            ISelectPayWay.PayWay.WE_CHAT_PAY -> if (payHelper.isWeChatInstall) 0 else R.string.live_pay_need_install_wechat
            ISelectPayWay.PayWay.ALI_PAY -> if (payHelper.isAliPayInstall) 0 else R.string.live_pay_need_install_alipay
            else -> 0
        }
        if (missing != 0) {
            payHelper.showNotInstallWithQrCode(activity, missing, order.payInfo)
            resultListener.onPayFail(way)
            return
        }
        paySdk.sdkPay(order, object : PayResultListener {
            override fun onResult(result: PayResult) {
                if (result.resultCode == PayResult.RESULT_OK) {
                    EventBus.getDefault().post(PayHelper.AccountModifyEvent())
                    RechargeSuccessDialog.show(order.diamonds, activity.supportFragmentManager)
                } else {
                    Toasty.showShort(R.string.live_pay_unpaid)
                }
                result.payInfo = payInfo
                resultListener.onResult(result)
            }

            override fun onPayFail(payWay: PayWayItem) {
                resultListener.onPayFail(payWay)
            }
        })
    }

    /** Asks before leaving the purchase; leaving closes the sheet (or the page). */
    fun cancelTips() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.live_pay_cancel_tips)
            .setPositiveButton(R.string.live_pay_leave) { _, _ -> listener?.dismiss() ?: activity.finish() }
            .setNegativeButton(R.string.live_pay_stay, null)
            .show()
    }

    companion object {
        /** Extra diamonds of a custom amount (yuan) from the extra threshold (fen) on: one per yuan. */
        @JvmStatic
        fun getExtraDiamonds(yuan: Int, extra: Int): Int = if (extra > 0 && yuan * 100 >= extra) yuan else 0
    }
}

package com.dorbetia.live.pay

import android.app.Activity
import com.abc.def.ghi.ISelectPayWay
import com.abc.def.ghi.PayChannels
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.bean.pay.OrderItem
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.bean.buy.PayWayItem

/**
 * The app's pay layer over the pay channels: it says which pay ways can be used, and pays an order
 * with the chosen one.
 */
class PaySdkKt(private val activity: Activity) {
    var payWay: PayWayItem = PayWayItem(ISelectPayWay.PayWay.WE_CHAT_PAY)
    private var callback: PayCustomCallback? = null
    private var listener: PayResultListener? = null

    /** The pay ways of this build: WeChat and Alipay, Google Pay where it is sold. */
    fun init(showLoading: Boolean, callback: PayCustomCallback) {
        this.callback = callback
        val ways = if (DevConstants.FLAVOR == Flavor.QazLive || SysProperties.payInfo.get()?.google == true) {
            listOf(ISelectPayWay.PayWay.GOOGLE_PAY)
        } else {
            listOf(ISelectPayWay.PayWay.WE_CHAT_PAY, ISelectPayWay.PayWay.ALI_PAY)
        }
        callback.onPayWays(ways.map { PayWayItem(it) })
    }

    /** Pays the order with the current pay way; the listener hears the channel's answer. */
    fun sdkPay(order: OrderItem, listener: PayResultListener) {
        this.listener = listener
        val way = payWay
        PayChannels.pay(way.type, order.payInfo) { code, msg ->
            if (activity.isFinishing) return@pay
            val result = PayResult()
            result.orderId = order.payId
            result.orderItem = order
            result.payWay = way
            result.resultCode = if (code == PayChannels.RESULT_PAID) PayResult.RESULT_OK else ErrorCode.PAY_CANCELLED
            result.errorCode = code
            result.msg = msg
            this.listener?.onResult(result)
        }
    }

    fun onDestory() {
        listener = null
        callback = null
    }
}

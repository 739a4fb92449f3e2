package com.dorbetia.live.pay

import com.dorbetia.live.bean.buy.PayWayItem

/** Hears how a payment ended: a result from the pay channel, or a failure before it was reached. */
interface PayResultListener {
    fun onResult(result: PayResult)
    fun onPayFail(payWay: PayWayItem)
}

package com.dorbetia.live.pay

import com.dorbetia.live.bean.buy.PayWayItem

/** What the pay layer tells a screen: the pay ways that can be used here. */
interface PayCustomCallback {
    fun onPayWays(payWays: List<PayWayItem>) {}
}

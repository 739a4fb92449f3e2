package com.dorbetia.live.bean.buy

import com.abc.def.ghi.ISelectPayWay

/** A way to pay (WeChat, Alipay, Google Pay). */
class PayWayItem(val type: ISelectPayWay.PayWay)

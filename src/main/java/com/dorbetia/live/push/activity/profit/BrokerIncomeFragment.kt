package com.dorbetia.live.push.activity.profit

import com.dorbetia.network.api.LiveGiftStreamerSalaryStatusRspMsg

/** The broker income page; the salary status holds no broker income, so it shows none. */
class BrokerIncomeFragment : IncomeFragment() {
    override fun rows(status: LiveGiftStreamerSalaryStatusRspMsg) = emptyList<Pair<String, String>>()
}

package com.dorbetia.live.push.activity.profit

import com.dorbetia.network.api.LiveGiftStreamerSalaryStatusRspMsg

/** The video income page; the salary status holds no video income, so it shows none. */
class VideoIncomeFragment : IncomeFragment() {
    override fun rows(status: LiveGiftStreamerSalaryStatusRspMsg) = emptyList<Pair<String, String>>()
}

package com.dorbetia.live.push.activity.profit

import com.dorbetia.network.api.LiveGiftStreamerSalaryStatusRspMsg

/** The guild income page; the salary status holds no guild income, so it shows none. */
class GuildIncomeFragment : IncomeFragment() {
    override fun rows(status: LiveGiftStreamerSalaryStatusRspMsg) = emptyList<Pair<String, String>>()
}

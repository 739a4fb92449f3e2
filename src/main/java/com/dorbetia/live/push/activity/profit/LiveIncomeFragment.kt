package com.dorbetia.live.push.activity.profit

import com.dorbetia.live.push.R
import com.dorbetia.network.api.LiveGiftStreamerSalaryStatusRspMsg

/** The live income page: the streamer's gemstones, from live gifts and from nobles. */
class LiveIncomeFragment : IncomeFragment() {
    override fun rows(status: LiveGiftStreamerSalaryStatusRspMsg) = listOf(
        getString(R.string.live_push_profit_gemstones) to status.gemstones.toString(),
        getString(R.string.live_push_profit_active_gemstones) to status.activeGemstones.toString(),
        getString(R.string.live_push_profit_noble_gemstones) to status.nobleGemstones.toString(),
    )
}

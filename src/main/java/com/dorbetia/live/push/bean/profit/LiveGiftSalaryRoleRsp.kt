package com.dorbetia.live.push.bean.profit

/** The streamer's roles that have an income of their own: a guild's and a broker's. */
data class LiveGiftSalaryRoleRsp(
    val guild: Boolean = false,
    val broker: Boolean = false,
)

package com.dorbetia.million.bean.socket

import com.dorbetia.live.room.entity.LotteryReward

/** The socket message with this user's rewards of a lottery. */
data class LotteryRewardMsg(
    val lotteryId: String,
    val rewards: List<LotteryReward>? = null,
)

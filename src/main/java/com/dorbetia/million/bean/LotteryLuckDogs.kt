package com.dorbetia.million.bean

import com.dorbetia.live.room.entity.LotteryReward
import com.dorbetia.live.room.entity.LotteryUser

/** A winner of a lottery and what they won. */
data class LotteryLuckDogs(
    val user: LotteryUser,
    val rewards: List<LotteryReward>,
)

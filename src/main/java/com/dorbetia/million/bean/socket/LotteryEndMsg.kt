package com.dorbetia.million.bean.socket

import com.dorbetia.million.bean.LotteryLuckDogs

/** The socket message that ends a lottery, with its winners (empty when no one won). */
data class LotteryEndMsg(
    val lotteryId: String,
    val luckyDogs: List<LotteryLuckDogs>? = null,
)

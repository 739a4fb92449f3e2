package com.dorbetia.live.fragment.lottery

import com.dorbetia.live.room.entity.LiveRoomCommentLottery

/** The room's lucky-box view, told of each lottery message of the room. */
interface ILottery {
    fun onLotteryEnqueue(lottery: LiveRoomCommentLottery)
    fun onLotteryStart(lottery: LiveRoomCommentLottery)
    fun onLotteryEnd(lotteryId: String)
}

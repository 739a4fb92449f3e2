package com.dorbetia.live.room.entity

/**
 * A lucky box of a room: who sponsored it, its rewards and how long it runs ([time], seconds).
 * [endTime] (epoch seconds) is set when the box opens; 0 until then.
 */
data class LiveRoomCommentLottery(
    val lotteryId: String,
    val sponsors: Int = 0,
    val message: String = "",
    val sponsor: LotteryUser? = null,
    val icon: String = "",
    val time: Int = 0,
    val rewards: List<LotteryReward> = emptyList(),
    val config: LotteryConfig? = null,
    val totalCoupon: Int = 0,
    var endTime: Int = 0,
)

/** A user named in a lottery. */
data class LotteryUser(
    val accountId: Int,
    val portrait: String = "",
    val nickName: String = "",
)

/** One reward: [count] of the item (a [type] of RewardType), worth [value]. */
data class LotteryReward(
    val id: Int,
    val name: String,
    val type: Int,
    val value: Int,
    val icon: String,
    val count: Int,
)

/** What set the lottery off (the gift or car), and the text that tells the room of it. */
data class LotteryConfig(
    val type: Int,
    val icon: String,
    val name: String,
    val desc: String,
)

/** The socket message that opens a lottery: it ends at [endTime] (epoch seconds). */
class LotteryStartMsg {
    var lotteryId: String = ""
    var accountId: String = ""
    var fromUid: String = ""
    var endTime: Int = 0
}

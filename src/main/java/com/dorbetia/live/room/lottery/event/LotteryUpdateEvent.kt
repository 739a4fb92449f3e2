package com.dorbetia.live.room.lottery.event

import com.google.gson.annotations.SerializedName

/** A room's lottery changed (messages 11202, 11205): [isStart] while it runs in [roomId]. */
class LotteryUpdateEvent(
    @SerializedName("room_id") val roomId: Int = 0,
    @SerializedName("is_start") val isStart: Boolean = false,
)

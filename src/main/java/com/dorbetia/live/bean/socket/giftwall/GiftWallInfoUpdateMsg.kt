package com.dorbetia.live.bean.socket.giftwall

import com.google.gson.annotations.SerializedName

/** The user's gift wall changed (message 10102); [isCanGainAward] when an award waits to be taken. */
class GiftWallInfoUpdateMsg(
    @SerializedName("can_gain_award") val isCanGainAward: Boolean = false,
    @SerializedName("lit_count") val litCount: Int = 0,
)

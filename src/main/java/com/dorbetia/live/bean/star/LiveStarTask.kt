package com.dorbetia.live.bean.star

import com.google.gson.annotations.SerializedName

/**
 * A star-plan gift task: send [target] of the gift [giftId] to gain [exp]; status 1 is done.
 */
data class LiveStarTask(
    val id: Int = 0,
    @SerializedName("gift_id")
    val giftId: Int = 0,
    val icon: String = "",
    val progress: Int = 0,
    val target: Int = 0,
    val exp: Int = 0,
    val level: Int = 0,
    val status: Int = 0,
    @SerializedName("sub_type")
    val subType: Int = 0,
)

package com.dorbetia.live.bean.socket

import com.google.gson.annotations.SerializedName

/**
 * A level-up in the room (the star plan's stage too).
 */
data class LevelUp(
    @SerializedName("account_id")
    val accountId: String = "",
    @SerializedName("is_up")
    val isUp: Boolean = true,
    val level: Int = 0,
)

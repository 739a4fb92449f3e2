package com.dorbetia.live.room.redpaper.bean

import com.google.gson.annotations.SerializedName

/** A red packet rain (message 10084): in [roomId], from [startAt] (seconds), for [duration] seconds. */
class RedpaperRain(
    @SerializedName("room_id") val roomId: Int = 0,
    @SerializedName("start_at") val startAt: Long = 0,
    val duration: Int = 0,
)

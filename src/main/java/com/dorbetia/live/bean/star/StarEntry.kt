package com.dorbetia.live.bean.star

import com.google.gson.annotations.SerializedName

/**
 * The star plan's pendant in the room: the streamer's stage and the task in progress (null when
 * all are done).
 */
data class StarEntry(
    val level: Int = 0,
    @SerializedName("stage_lv")
    val stageLv: Int = 0,
    @SerializedName("stage_icon")
    val stageIcon: String? = null,
    val task: LiveStarTask? = null,
)

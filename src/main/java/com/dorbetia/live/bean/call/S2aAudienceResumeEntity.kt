package com.dorbetia.live.bean.call

import com.google.gson.annotations.SerializedName

/**
 * A linked viewer's link, resumed after the viewer came back to the room.
 */
data class S2aAudienceResumeEntity(
    @SerializedName("room_id")
    val roomId: Int = 0,
    val sid: String = "",
    val position: Int = 0,
)

package com.dorbetia.live.bean

import com.google.gson.annotations.SerializedName

/**
 * A viewer linked to the streamer's mic, in its slot (position).
 */
data class AudienceInfo(
    @SerializedName("audience")
    val audienceId: String = "",
    val nickname: String = "",
    val icon: String = "",
    val position: Int = 0,
)

package com.dorbetia.live.bean.call

import com.google.gson.annotations.SerializedName

/**
 * A viewer's answer to the streamer's mic-link invite, with the stream to push when accepted.
 */
data class S2aAudienceAcceptItem(
    @SerializedName("room_id")
    val roomId: Int = 0,
    val sid: String = "",
    @SerializedName("push_url")
    val pushUrl: String = "",
)

package com.dorbetia.live.bean

import com.dorbetia.network.api.RtcInfo
import com.google.gson.annotations.SerializedName

/** A room created by the streamer: the room, where to publish, the RTC login and the room's limits. */
class CreateRoom {
    var room: LiveRoomItem? = null
    @SerializedName("my_id") var myId: String = ""
    @SerializedName("msg_url") var msgUrl: String = ""
    @SerializedName("push_url") var pushUrl: String = ""
    @SerializedName("ktv_streamer_push_url") var ktvStreamerPushUrl: String = ""
    @SerializedName("ktv_stream_id") var ktvStreamId: String = ""
    var tips: String = ""
    var duration: Long = 0
    @SerializedName("rtc_info") var rtcInfo: RtcInfo? = null
    @SerializedName("is_audio_ktv") var isAudioKtv: Boolean = false
    @SerializedName("is_ban_ar") var isBanAr: Boolean = false
    /** JSON of [Extra], empty when none. */
    var extra: String = ""

    class Extra {
        @SerializedName("pk") var pkBean: PkBean? = null
    }

    class PkBean {
        @SerializedName("pk_setting") var pkSetting: Int? = null
    }
}

/** A banner of the go-live screen: its picture and where it leads. */
data class LiveHotBanner(
    val image: String = "",
    val path: String = "",
)

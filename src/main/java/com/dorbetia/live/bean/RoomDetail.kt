package com.dorbetia.live.bean

import com.dorbetia.live.bean.call.LivePkRecordItem
import com.dorbetia.live.status.bean.room.LivePullSettingItem
import com.dorbetia.network.api.RtcInfo
import com.google.gson.annotations.SerializedName

/**
 * A live room as the viewer joins it: the room, the viewer's id and, while the streamer is in a
 * call or PK, the other room and the PK; the stream's pull sources (FLV urls by level) and RTC stream id,
 * and those of the linked (calling) stream.
 */
class RoomDetail {
    var room: LiveRoomItem = LiveRoomItem()

    @SerializedName("my_id")
    var myId: String = ""

    @SerializedName("streamer_id")
    var streamerId: String = ""

    @SerializedName("calling_room")
    var callingRoom: LiveRoomItem? = null

    /** The calling room's stream, while a call runs. */
    @SerializedName("calling_url")
    var callingUrl: String = ""

    var pk: LivePkRecordItem? = null

    @SerializedName("pull_settings")
    var pullSettings: List<LivePullSettingItem> = emptyList()

    @SerializedName("zego_sid")
    var zegoSid: String = ""

    @SerializedName("calling_pull_settings")
    var callingPullSettings: List<LivePullSettingItem>? = null

    @SerializedName("call_zego_id")
    var callZegoId: String = ""
    @SerializedName("msg_url")
    var msgUrl: String = ""

    /** 2 for the room's streamer. */
    @SerializedName("my_role")
    var myRole: Int = 0
    var tips: String = ""

    /** Where the streamer publishes (the relay url). */
    @SerializedName("push_url")
    var pushUrl: String = ""
    var duration: Long = 0

    @SerializedName("rtc_info")
    var rtcInfo: RtcInfo? = null

    @SerializedName("is_audio_ktv")
    var isAudioKtv: Boolean = false
    var isChatRoom: Boolean = false

    @SerializedName("ktv_stream_id")
    var ktvStreamId: String = ""
}

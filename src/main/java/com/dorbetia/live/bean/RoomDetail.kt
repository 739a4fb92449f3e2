package com.dorbetia.live.bean

import com.dorbetia.live.bean.call.LivePkRecordItem
import com.dorbetia.live.status.bean.room.LivePullSettingItem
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

    var pk: LivePkRecordItem? = null

    @SerializedName("pull_settings")
    var pullSettings: List<LivePullSettingItem> = emptyList()

    @SerializedName("zego_sid")
    var zegoSid: String = ""

    @SerializedName("calling_pull_settings")
    var callingPullSettings: List<LivePullSettingItem>? = null

    @SerializedName("call_zego_id")
    var callZegoId: String = ""
}

package com.dorbetia.live.bean

import com.dorbetia.live.bean.call.LivePkRecordItem
import com.google.gson.annotations.SerializedName

/**
 * A live room as the viewer joins it: the room, the viewer's id and, while the streamer is in a
 * call or PK, the other room and the PK.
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
}

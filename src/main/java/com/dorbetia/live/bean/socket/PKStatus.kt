package com.dorbetia.live.bean.socket

import com.dorbetia.live.bean.LiveRoomItem
import com.dorbetia.live.bean.call.LivePkRecordItem
import com.google.gson.annotations.SerializedName

/**
 * A room's PK stage, as the room socket sends it: 5 is the PK running, 6 and above the punishment
 * (10 cancelled), 0 none; with the PK itself and the other room.
 */
data class PKStatus(
    @SerializedName("pk_status")
    var pkStatus: Int = 0,
    var pk: LivePkRecordItem? = null,
    @SerializedName("calling_room")
    var callingRoom: LiveRoomItem? = null,
)

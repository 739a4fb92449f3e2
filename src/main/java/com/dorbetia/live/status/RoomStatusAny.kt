package com.dorbetia.live.status

import com.dorbetia.live.status.bean.LiveCallState
import com.dorbetia.live.status.bean.room.RoomMode

/** A room's state as its parts read it, one per room id. */
class RoomStatusAny private constructor(val roomId: Int) {
    val roomStatusCompact = RoomStatusCompact()

    companion object {
        private val rooms = HashMap<Int, RoomStatusAny>()

        fun of(roomId: Int): RoomStatusAny = rooms.getOrPut(roomId) { RoomStatusAny(roomId) }
    }
}

/** The room's mode, whether it is being created, and its streamers' call. */
class RoomStatusCompact {
    var roomMode: RoomMode = RoomMode.NORMAL
    var isCreatingRoom: Boolean = true
    var liveCallState: LiveCallState = LiveCallState()
    var isLiveCall: Boolean = false
}

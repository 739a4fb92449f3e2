package com.dorbetia.live.bean.propertymap

import com.dorbetia.live.party.propertymap.LiveRoomParty

/** A live room's status as the room socket and the room query send it. */
class RoomStatus {
    var liveRoomParty: LiveRoomParty = LiveRoomParty()
    /** Whether the room is a film (screening) room. */
    var isFilm: Boolean = false
}

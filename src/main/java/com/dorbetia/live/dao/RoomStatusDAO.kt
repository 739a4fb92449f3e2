package com.dorbetia.live.dao

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.bean.propertymap.RoomStatus
import com.dorbetia.live.party.propertymap.LiveRoomParty

/**
 * The status of each live room, one instance a room id, with LiveData for the parts that the room
 * screens watch.
 */
class RoomStatusDAO private constructor(val roomId: Int) {
    private var roomStatus = RoomStatus()

    val liveRoomParty: LiveRoomParty
        get() = roomStatus.liveRoomParty

    val liveRoomPartyLiveData = MutableLiveData<LiveRoomParty>()

    val filmLiveData = MutableLiveData<RoomStatus>()

    /** Takes a new party state from the server and tells its watchers. */
    fun updateLiveRoomParty(party: LiveRoomParty) {
        roomStatus.liveRoomParty = party
        liveRoomPartyLiveData.postValue(party)
    }

    fun updateFilm(isFilm: Boolean) {
        roomStatus.isFilm = isFilm
        filmLiveData.postValue(roomStatus)
    }

    companion object {
        private val instances = HashMap<Int, RoomStatusDAO>()

        @JvmStatic
        @Synchronized
        fun getInstance(roomId: Int): RoomStatusDAO = instances.getOrPut(roomId) { RoomStatusDAO(roomId) }
    }
}

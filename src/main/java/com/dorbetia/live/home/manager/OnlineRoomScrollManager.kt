package com.dorbetia.live.home.manager

import androidx.lifecycle.MutableLiveData

/**
 * The online rooms that a viewer scrolls through from one live room to the next (the home list's
 * order); a room whose streamer quits leaves it.
 */
object OnlineRoomScrollManager {
    private val roomIds = ArrayList<Int>()

    val roomIdsLiveData = MutableLiveData<List<Int>>(emptyList())

    @Synchronized
    fun setRooms(ids: List<Int>) {
        roomIds.clear()
        roomIds.addAll(ids)
        roomIdsLiveData.postValue(roomIds.toList())
    }

    @Synchronized
    fun getRooms(): List<Int> = roomIds.toList()

    /** The streamer of [roomId] quit: the room leaves the list. */
    @Synchronized
    fun onAnchorQuitRoom(roomId: Int) {
        if (roomIds.remove(roomId)) roomIdsLiveData.postValue(roomIds.toList())
    }
}

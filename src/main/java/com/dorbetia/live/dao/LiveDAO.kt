package com.dorbetia.live.dao

import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.LiveRoomItem
import com.dorbetia.live.bean.RoomDetail
import java.util.concurrent.ConcurrentHashMap

/**
 * What the app knows of the rooms the user is in: the user's role in each, and the rooms put here.
 * Every instance reads the same store.
 */
class LiveDAO {
    fun getIsManger(roomId: Int): IsManager? = managers[roomId]

    fun put(roomId: Int, isManager: IsManager) {
        managers[roomId] = isManager
    }

    fun put(detail: RoomDetail) {
        rooms[detail.room.id] = detail.room
    }

    /** The room put under this id, or null. */
    fun get(roomId: Int): LiveRoomItem? = rooms[roomId]

    /** Whether the room is the user's own (its streamer is the logged-in account). */
    fun isSelf(roomId: Int): Boolean {
        val accountId = DataJavaModule.getUserInfo().accountId
        return accountId.isNotEmpty() && get(roomId)?.streamer?.accountId == accountId
    }

    class TitleCover(var roomId: Int = 0, var title: String = "", var cover: String = "")

    /** The room the user streams in, or null while not streaming. */
    @JvmName("titleCoverOrNull")
    fun getTitleCover(): TitleCover? = titleCover.takeIf { it.roomId > 0 }

    companion object {
        private val managers = ConcurrentHashMap<Int, IsManager>()
        private val rooms = ConcurrentHashMap<Int, LiveRoomItem>()
        private val instance = LiveDAO()

        /** The room the user streams in (roomId 0 while not streaming). */
        @JvmStatic
        var titleCover = TitleCover()

        @JvmStatic
        fun getInstance(): LiveDAO = instance
    }
}

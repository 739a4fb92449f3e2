package com.dorbetia.live.utils

import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import java.util.concurrent.ConcurrentHashMap

/** The lucky boxes queued in each room, and their state. */
object LotteryUtils {
    private val enqueued = ConcurrentHashMap<Int, MutableMap<String, LiveRoomCommentLottery>>()

    /** Whether the box has opened. */
    fun lotteryHasStart(data: LiveRoomCommentLottery): Boolean = data.endTime > 0

    /** Whether the open box has not reached its end time yet. */
    fun lotteryNotEnd(data: LiveRoomCommentLottery): Boolean = System.currentTimeMillis() / 1000 < data.endTime

    fun enqueue(roomId: Int, data: LiveRoomCommentLottery) {
        enqueued.getOrPut(roomId) { ConcurrentHashMap() }[data.lotteryId] = data
    }

    /** The box queued in the room under this id, or null. */
    fun getEnqueue(roomId: Int, lotteryId: String): LiveRoomCommentLottery? = enqueued[roomId]?.get(lotteryId)
}

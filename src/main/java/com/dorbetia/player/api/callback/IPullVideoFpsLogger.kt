package com.dorbetia.player.api.callback

/** Logs a pulled stream's frame rates and stucks for one room and player. */
interface IPullVideoFpsLogger : OnStuckCallback, OnFpsCallback {
    fun setType(type: String)
    fun setRoomId(roomId: Int)
}

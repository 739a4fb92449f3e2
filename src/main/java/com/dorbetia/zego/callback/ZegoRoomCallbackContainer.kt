/*
 * Fans the SDK's single room callback out to the added callbacks. Kick-outs, disconnects,
 * reconnects, temporary breaks, stream list and extra-info changes, and custom commands each reach
 * every callback in the order added. A callback added twice is kept once, and a removal takes
 * effect from the next report.
 */
package com.dorbetia.zego.callback

import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's one room callback, handing each report to every added callback. */
class ZegoRoomCallbackContainer : IZegoRoomCallback {
    /**
     * Copy-on-write, so a callback may remove itself from inside a report without disturbing the
     * walk over the others.
     */
    private val callbacks = CopyOnWriteArrayList<IZegoRoomCallback>()

    fun addRoomCallback(callback: IZegoRoomCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeRoomCallback(callback: IZegoRoomCallback) {
        callbacks.remove(callback)
    }

    override fun onKickOut(reason: Int, roomID: String?, customReason: String?) = callbacks.forEach { it.onKickOut(reason, roomID, customReason) }
    override fun onDisconnect(errorCode: Int, roomID: String?) = callbacks.forEach { it.onDisconnect(errorCode, roomID) }
    override fun onReconnect(errorCode: Int, roomID: String?) = callbacks.forEach { it.onReconnect(errorCode, roomID) }
    override fun onTempBroken(errorCode: Int, roomID: String?) = callbacks.forEach { it.onTempBroken(errorCode, roomID) }
    /**
     * Arguments are passed on exactly as the SDK gives them, including null arrays and null room
     * ids, so each callback must handle them.
     */
    override fun onStreamUpdated(type: Int, streams: Array<out ZegoStreamInfo>?, roomID: String?) =
        callbacks.forEach { it.onStreamUpdated(type, streams, roomID) }
    override fun onStreamExtraInfoUpdated(streams: Array<out ZegoStreamInfo>?, roomID: String?) =
        callbacks.forEach { it.onStreamExtraInfoUpdated(streams, roomID) }
    override fun onRecvCustomCommand(userID: String?, userName: String?, content: String?, roomID: String?) =
        callbacks.forEach { it.onRecvCustomCommand(userID, userName, content, roomID) }
}

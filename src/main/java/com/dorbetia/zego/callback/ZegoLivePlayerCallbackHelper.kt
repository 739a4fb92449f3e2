/*
 * Routes the SDK's player reports by stream id. addCallback installs this object as the SDK's
 * player callback and files the callback under its stream; each report then goes only to that
 * stream's callbacks. removeCallback drops all callbacks of a stream at once.
 */
package com.dorbetia.zego.callback

import com.dorbetia.zego.ZegoIniter
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK takes one player callback; this one hands each report to the callbacks added for its
 * stream (several per stream).
 */
object ZegoLivePlayerCallbackHelper : IZegoLivePlayerCallback {
    private val callbacks = ConcurrentHashMap<String, MutableList<IZegoLivePlayerCallback>>()

    fun addCallback(streamId: String, callback: IZegoLivePlayerCallback) {
        // This runs again on every add, so this object is the SDK's player callback before any
        // stream filed here starts.
        ZegoIniter.zegoLiveRoom.setZegoLivePlayerCallback(this)
        // Each stream's list is copy-on-write, so a report can walk it while another add runs.
        val list = callbacks.getOrPut(streamId) { java.util.concurrent.CopyOnWriteArrayList() }
        if (callback !in list) list.add(callback)
    }

    fun removeCallback(streamId: String) {
        callbacks.remove(streamId)
    }

    /**
     * A null or unknown stream id yields an empty list, so that report is dropped.
     */
    private fun of(streamId: String?): List<IZegoLivePlayerCallback> = streamId?.let { callbacks[it] } ?: emptyList()

    override fun onPlayStateUpdate(stateCode: Int, streamID: String) = of(streamID).forEach { it.onPlayStateUpdate(stateCode, streamID) }
    override fun onPlayQualityUpdate(streamID: String, quality: ZegoPlayStreamQuality) = of(streamID).forEach { it.onPlayQualityUpdate(streamID, quality) }
    override fun onRecvRemoteVideoFirstFrame(streamID: String) = of(streamID).forEach { it.onRecvRemoteVideoFirstFrame(streamID) }
    override fun onRenderRemoteVideoFirstFrame(streamID: String) = of(streamID).forEach { it.onRenderRemoteVideoFirstFrame(streamID) }
}

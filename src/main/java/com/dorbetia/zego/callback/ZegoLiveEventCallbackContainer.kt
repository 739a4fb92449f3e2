/*
 * Fans the SDK's single live-event callback out to the added callbacks. A callback added twice is
 * kept once, and each event reaches every callback in the order they were added.
 */
package com.dorbetia.zego.callback

import com.zego.zegoliveroom.callback.IZegoLiveEventCallback
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's one live-event callback, handing each event to every added callback. */
class ZegoLiveEventCallbackContainer : IZegoLiveEventCallback {
    /**
     * Copy-on-write, so forEach walks a snapshot, and a callback may add or remove itself while an
     * event is being handed out.
     */
    private val callbacks = CopyOnWriteArrayList<IZegoLiveEventCallback>()

    fun addLiveEventCallback(callback: IZegoLiveEventCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeLiveEventCallback(callback: IZegoLiveEventCallback) {
        callbacks.remove(callback)
    }

    override fun onLiveEvent(event: Int, info: HashMap<String, String>?) = callbacks.forEach { it.onLiveEvent(event, info) }

    override fun onStreamEvent(event: Int, streamID: String, extraInfo: HashMap<String, String>?) =
        callbacks.forEach { it.onStreamEvent(event, streamID, extraInfo) }
}

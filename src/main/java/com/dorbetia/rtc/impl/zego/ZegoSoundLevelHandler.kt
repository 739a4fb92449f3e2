/*
 * Keeps the engine's sound-level monitor running while a local capture ID or any remote stream is
 * registered, and stops it once neither remains. An atomic flag makes start and stop idempotent,
 * so callbacks are registered and cleared once per run. While running, captured and remote level
 * callbacks are relayed as RtcSoundLevelEvent values onto soundLevelEvent, each from a coroutine
 * launched on roomScope.
 */
package com.dorbetia.rtc.impl.zego

import com.dorbetia.rtc.api.data.RtcID
import com.dorbetia.rtc.api.data.RtcSoundLevelEvent
import im.zego.zegoexpress.ZegoExpressEngine
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Zego音量处理代理
 */
class ZegoSoundLevelHandler(
    private val engine: ZegoExpressEngine,
    private val eventHandler: ZegoEventHandler,
    private val roomScope: CoroutineScope
) {
    /**
     * Read when each captured sample is emitted, so samples that arrive after stopCapture are
     * dropped.
     */
    private var publishResID: RtcID? = null
    internal val remoteStreamSet: MutableSet<String> = mutableSetOf()

    private val isStart = AtomicBoolean(false)


    /**
     * With no replay or buffer, emit suspends until every collector takes the value, and values
     * emitted with no collector are lost.
     */
    val soundLevelEvent: MutableSharedFlow<RtcSoundLevelEvent> = MutableSharedFlow()

    fun startCapture(rtcID: RtcID) {
        this.publishResID = rtcID
        startMonitor()
    }

    fun stopCapture() {
        publishResID = null
        if (remoteStreamSet.isEmpty()) {
            stopMonitor()
        }
    }

    fun addRemoteStream(streamID: String) {
        if (streamID.isNotEmpty()) {
            remoteStreamSet.add(streamID)
        }
        startMonitor()
    }

    fun removeRemoteStream(streamID: String) {
        remoteStreamSet.remove(streamID)
        // Stops only when neither remote streams nor a local capture remain.
        if (remoteStreamSet.isEmpty() && publishResID == null) {
            stopMonitor()
        }
    }

    fun clear() {
        remoteStreamSet.clear()
        publishResID = null
        stopMonitor()
    }
    private fun startMonitor() {
        if (!isStart.compareAndSet(false, true)) return
        engine.startSoundLevelMonitor(500)
        eventHandler.setOnCapturedSoundLevelUpdate { volume ->
            roomScope.launch(Dispatchers.Default) {
                val rtcID = publishResID ?: return@launch
                soundLevelEvent.emit(RtcSoundLevelEvent(rtcID.uid, volume.toFloat(), false))
            }
        }

        eventHandler.setOnRemoteSoundLevelUpdate { soundLevelMap ->
            roomScope.launch(Dispatchers.Default) {
                soundLevelMap ?: return@launch
                soundLevelMap.forEach { (streamID, soundLevel) ->
                    val rtcID = eventHandler.streamRtcIDMap[streamID] ?: return@forEach
                    soundLevelEvent.emit(RtcSoundLevelEvent(rtcID.uid, soundLevel, false))
                }
            }
        }
    }

    private fun stopMonitor() {
        if(!isStart.compareAndSet(true, false)) return
        engine.stopSoundLevelMonitor()
        eventHandler.setOnCapturedSoundLevelUpdate(null)
        eventHandler.setOnRemoteSoundLevelUpdate(null)
    }

}

/*
 * Routes Zego sound-level updates to per-stream callbacks. One IZegoSoundLevelCallback is
 * registered on the monitor, and it looks up each update's stream ID in a map. Adding a callback
 * starts the monitor if it is not running, and removing the last one stops it. Stopping also
 * clears every registered callback, and the isStart flag keeps start and stop from repeating.
 */
package com.dorbetia.zego

import android.util.ArrayMap
import android.util.Log
import com.dorbetia.base.dev.DevConstants
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 音量监听器
 *
 */
object ZegoSoundLevelManager {
    private const val TAG = "ZegoSoundLevelManager"

    /**
     * 当前是否已开启音量监听
     */
    private val isStart = AtomicBoolean(false)

    /**
     * streamId to SoundLevelCallback
     */
    private val soundCallbackMap = ArrayMap<String, SoundLevelCallback>()

    /**
     * Updates with a null stream ID, or with no callback registered for that ID, are dropped
     * silently.
     */
    private val zegoCallback = object : IZegoSoundLevelCallback {
        override fun onSoundLevelUpdate(zegoSoundLevelInfos: Array<ZegoSoundLevelInfo>) {
            zegoSoundLevelInfos.forEach {
                val streamId = it.streamID ?: return@forEach
                val callback = soundCallbackMap[streamId] ?: return@forEach
                callback.onSoundLevelUpdate(streamId, it.soundLevel)
            }
        }

        // Capture-side levels go through the same lookup, so they reach a callback only if one is
        // registered under that stream ID.
        override fun onCaptureSoundLevelUpdate(zegoSoundLevelInfo: ZegoSoundLevelInfo) {
            val streamId = zegoSoundLevelInfo.streamID ?: return
            val callback = soundCallbackMap[streamId] ?: return
            callback.onSoundLevelUpdate(streamId, zegoSoundLevelInfo.soundLevel)
        }
    }

    /**
     * 开启音量监听
     */
    fun startSoundLevelMonitor() {
        // compareAndSet lets only the first of repeated start calls reach the monitor until stop
        // resets the flag.
        if(!isStart.compareAndSet(false, true)) return
        log("startSoundLevelMonitor")
        // The callback is set before start, so the monitor has its receiver when it begins
        // reporting.
        ZegoSoundLevelMonitor.getInstance().setCallback(zegoCallback)
        ZegoSoundLevelMonitor.getInstance().start()
    }

    /**
     * 停止音量监听
     */
    fun stopSoundLevelMonitor() {
        if(!isStart.compareAndSet(true, false)) return
        log("stopSoundLevelMonitor")
        ZegoSoundLevelMonitor.getInstance().stop()
        // Stopping drops every callback, so streams must be re-added after a stop.
        soundCallbackMap.clear()
    }

    /**
     * 添加音量监听
     *     @param streamId 流ID
     *     @param callback 音量回调
     */
    fun addSoundLevelCallback(streamId: String, callback: SoundLevelCallback) {
        log("addSoundLevelCallback, streamId=$streamId")
        // Registering the same streamId again replaces the earlier callback.
        soundCallbackMap[streamId] = callback
        if (!isStart.get()) {
            startSoundLevelMonitor()
        }
    }

    /**
     * 移除音量监听回调
     *     @param streamId 流ID
     */
    fun removeSoundLevelCallback(streamId: String) {
        log("removeSoundLevelCallback, streamId=$streamId")
        // An unknown streamId is a no-op, so it never stops the monitor.
        if (soundCallbackMap.containsKey(streamId)) {
            soundCallbackMap.remove(streamId)
            if (soundCallbackMap.isEmpty() && isStart.get()) {
                //若addSoundLevelCallback时有调用start，则需要在所有callback均已remove后，调用stop停止监听
                stopSoundLevelMonitor()
            }
        }
    }

    /**
     * 音量回调
     */
    interface SoundLevelCallback {
        fun onSoundLevelUpdate(streamId: String, soundLevel: Float)
    }

    private fun log(msg: String) {
        // Logs are written only when DevConstants.DEBUG is set.
        if(DevConstants.DEBUG) {
            Log.d(TAG, msg)
        }
    }
}

package com.dorbetia.live.base.utils.socket

import com.dorbetia.live.base.utils.L

/**
 * Logs the live socket's quality from its heartbeats (message 2): the beats counted, the gap since
 * the last one, and the beats missed. [skipOnce] drops the next beat, as a lost one.
 */
class SocketQualityLogger {
    private val heartbeat = Regex("\"msg_id\"\\s*:\\s*$HEARTBEAT\\b")
    private var skip = false
    private var lastBeatAt = 0L

    var beats = 0
        private set
    var missed = 0
        private set

    fun skipOnce() {
        skip = true
    }

    @Synchronized
    fun onMessage(text: String) {
        if (!heartbeat.containsMatchIn(text)) return
        if (skip) {
            skip = false
            missed++
            L.warn(TAG, "heartbeat missed ($missed so far)")
            return
        }
        val now = System.currentTimeMillis()
        beats++
        if (lastBeatAt > 0) L.info(TAG, "heartbeat $beats, ${now - lastBeatAt} ms after the last")
        lastBeatAt = now
    }

    companion object {
        private const val TAG = "SocketQualityLogger"
        const val HEARTBEAT = 2
    }
}

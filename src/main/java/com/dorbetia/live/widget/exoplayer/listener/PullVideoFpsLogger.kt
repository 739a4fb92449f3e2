/*
 * Each log line is tagged with the type and prefixed with the room id last set, which stay empty
 * and 0 until setType and setRoomId run, so those setters belong before any callback.
 */
package com.dorbetia.live.widget.exoplayer.listener

import com.dorbetia.live.base.utils.L
import com.dorbetia.player.api.callback.IPullVideoFpsLogger

/** Writes a pulled stream's frame rates, stucks and recoveries to the log, with its room and player. */
class PullVideoFpsLogger : IPullVideoFpsLogger {
    private var type = ""
    private var roomId = 0

    override fun setType(type: String) {
        this.type = type
    }

    override fun setRoomId(roomId: Int) {
        this.roomId = roomId
    }

    override fun onStuck(
        isCallback: Boolean, stuckCount: Int, levelName: String, bandwidth: Long, bitrate: Long?,
        bufferCount: Long?, result: String, status: String,
    ) {
        // bitrate and bufferCount are accepted but not written, and status is appended as given.
        L.info(BIZ, type, "[$roomId] stuck: handled=$isCallback, count=$stuckCount, level=$levelName, bandwidth=$bandwidth, result=$result, $status")
    }

    override fun onFps(fps: Int, bufferCount: Long?, status: String) {
        // An empty status skips the line, so fps readings with nothing to report stay out of the
        // log.
        if (status.isNotEmpty()) L.info(BIZ, type, "[$roomId] fps=$fps, $status")
    }

    override fun onStuckRecover(averageFps: Int) {
        L.info(BIZ, type, "[$roomId] recovered, average fps=$averageFps")
    }

    companion object {
        private const val BIZ = "pull_fps"
    }
}

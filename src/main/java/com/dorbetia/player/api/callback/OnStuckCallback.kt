package com.dorbetia.player.api.callback

/** A stuck seen while pulling a stream, and what was done about it. */
interface OnStuckCallback {
    fun onStuck(
        isCallback: Boolean,
        stuckCount: Int,
        levelName: String,
        bandwidth: Long,
        bitrate: Long?,
        bufferCount: Long?,
        result: String,
        status: String,
    )
}

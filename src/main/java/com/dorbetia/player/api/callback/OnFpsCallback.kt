package com.dorbetia.player.api.callback

/** A player's frame-rate samples and its recovery from a stuck. */
interface OnFpsCallback {
    fun onFps(fps: Int, bufferCount: Long?, status: String)
    fun onStuckRecover(averageFps: Int)
}

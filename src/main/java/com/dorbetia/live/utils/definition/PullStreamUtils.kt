package com.dorbetia.live.utils.definition

import android.os.SystemClock
import com.dorbetia.player.api.callback.OnStuckCallback

/**
 * Decides what a pulled stream's stuck leads to: the first stucks reload the stream; a further
 * one within [SWITCH_WINDOW_MS] of the first asks to switch to another definition. Each decision
 * is told to the stuck callback.
 */
class PullStreamUtils(private var onStuckCallback: OnStuckCallback?) {
    enum class Result { NONE, RELOAD, SWITCH }

    private var firstStuckTime = 0L
    private var stucks = 0
    private var bandwidth = 0L

    fun resetTime() {
        firstStuckTime = 0L
        stucks = 0
    }

    fun setOnStuckCallback(callback: OnStuckCallback?) {
        onStuckCallback = callback
    }

    /** The latest measured bandwidth (kbps). */
    fun updateBandwidth(kbps: Long) {
        bandwidth = kbps
    }

    fun onFpsStuck(stuckCount: Int, bufferCount: Long): Result {
        val now = SystemClock.elapsedRealtime()
        if (firstStuckTime == 0L || now - firstStuckTime > SWITCH_WINDOW_MS) {
            firstStuckTime = now
            stucks = 0
        }
        stucks++
        val result = if (stucks > RELOADS_BEFORE_SWITCH) Result.SWITCH else Result.RELOAD
        onStuckCallback?.onStuck(true, stuckCount, "", bandwidth, null, bufferCount, result.name, "stucks=$stucks")
        return result
    }

    fun onFpsRecover() {
        resetTime()
    }

    companion object {
        const val SWITCH_WINDOW_MS = 60_000L
        const val RELOADS_BEFORE_SWITCH = 2
    }
}

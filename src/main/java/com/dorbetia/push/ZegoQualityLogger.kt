/*
 * Writes the push monitor's events to the push logger from LivePushBaseHook: one debug line per
 * frame-rate sample, and an saDebug record tagged with this class's name for each stuck and each
 * recovery.
 */
package com.dorbetia.push

import com.dorbetia.live.push.base.LivePushBaseHook
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality

/** Logs the push monitor's samples, stucks and recoveries. */
class ZegoQualityLogger {
    /**
     * This is a getter, so the hook is asked again on every call.
     */
    private val logger get() = LivePushBaseHook.getPushLogger()

    fun onFps(name: String, quality: ZegoPublishStreamQuality, status: String) {
        logger.debug(TAG, "onFps: definition=$name, ${quality.toSimple()}, status=$status")
    }

    fun onStuck(isCallback: Boolean, msg: String) {
        logger.saDebug("onStuck", if (isCallback) "notified" else "skipped", msg, TAG)
    }

    fun onPushRecover() {
        logger.saDebug("onPushRecover", source = TAG)
    }

    companion object {
        private const val TAG = "ZegoQualityLogger"
    }
}

/*
 * Wraps an IPushHelper sound level callback so that ZegoSoundLevelManager can drive it, passing
 * each stream's level on unchanged.
 */
package com.dorbetia.push

import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.zego.ZegoSoundLevelManager

private class SoundLevelCallbackAdapter(val callback: IPushHelper.SoundLevelCallback) :
    ZegoSoundLevelManager.SoundLevelCallback {
    override fun onSoundLevelUpdate(streamID: String, soundLevel: Float) {
        callback.onSoundLevelUpdate(streamID, soundLevel)
    }
}

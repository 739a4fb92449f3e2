package com.dorbetia.rtc.impl.zego

import com.dorbetia.rtc.api.data.RtcID
import im.zego.zegoexpress.IZegoEventHandler
import java.util.concurrent.ConcurrentHashMap

/**
 * The Express engine's event handler: hands sound levels to the blocks set on it and keeps which
 * participant each played stream belongs to.
 */
class ZegoEventHandler : IZegoEventHandler() {
    val streamRtcIDMap = ConcurrentHashMap<String, RtcID>()
    private var onCapturedSoundLevelUpdate: ((Float) -> Unit)? = null
    private var onRemoteSoundLevelUpdate: ((HashMap<String, Float>?) -> Unit)? = null

    fun setOnCapturedSoundLevelUpdate(block: ((Float) -> Unit)?) {
        onCapturedSoundLevelUpdate = block
    }

    fun setOnRemoteSoundLevelUpdate(block: ((HashMap<String, Float>?) -> Unit)?) {
        onRemoteSoundLevelUpdate = block
    }

    override fun onCapturedSoundLevelUpdate(soundLevel: Float) {
        onCapturedSoundLevelUpdate?.invoke(soundLevel)
    }

    override fun onRemoteSoundLevelUpdate(soundLevels: HashMap<String, Float>?) {
        onRemoteSoundLevelUpdate?.invoke(soundLevels)
    }
}

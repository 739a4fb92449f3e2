/*
 * Gives every player report an empty body, so a subclass overrides only the reports it needs, as
 * ZegoPlayerView does for the play state alone.
 */
package com.dorbetia.zego.callback

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality

/** A player callback whose members do nothing until overridden. */
open class SimpleZegoLivePlayerCallback : IZegoLivePlayerCallback {
    override fun onPlayStateUpdate(stateCode: Int, streamID: String) {}
    override fun onPlayQualityUpdate(streamID: String, sq: ZegoPlayStreamQuality) {}
    override fun onRecvRemoteVideoFirstFrame(streamID: String) {}
    override fun onRenderRemoteVideoFirstFrame(streamID: String) {}
}

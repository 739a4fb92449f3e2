package com.dorbetia.player.api

/** A player's events. */
interface PlayListener {
    fun idle()
    fun ready()
    fun end()
    fun error(errorMessage: String, e: Throwable?)
    fun buffering(isBuffering: Boolean)
    /** How far, in ms, the buffer runs ahead of playback; -1 without a player. */
    fun bufferCountChanged(bufferCount: Long)
    fun onAudioVolumeChanged(volume: Int)
    /** The stream's length in ms, when it has one. */
    fun onVideoDuration(duration: Long) {}
}

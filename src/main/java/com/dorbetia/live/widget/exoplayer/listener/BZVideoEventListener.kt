/*
 * Implementers override only the callbacks they need; error gets a message and possibly a null
 * exception.
 */
package com.dorbetia.live.widget.exoplayer.listener

/** The events of BZExoplayerView's player; all have empty defaults. */
interface BZVideoEventListener {
    /**
     * Status values kept beside the callbacks; nothing in this interface reads them.
     */
    enum class VideoEventStatus { NONE, IDLE, READY, BUFFERING, END, ERROR }

    fun idle() {}
    fun ready() {}
    fun buffering(b: Boolean) {}
    fun loadStart() {}
    fun load(duration: Long, currentPosition: Long, width: Int, height: Int) {}
    fun progressChanged(pos: Long, bufferedDuration: Long, duration: Long) {}
    fun end() {}
    fun onAudioVolumeChanged(volume: Int) {}
    fun error(errorMessage: String, e: Exception?) {}
    fun audioFocusChanged(b: Boolean) {}
}

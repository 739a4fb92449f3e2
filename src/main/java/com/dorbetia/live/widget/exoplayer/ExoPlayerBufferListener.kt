/*
 * Callback contract reporting buffering on or off, buffered-amount changes, and resets carrying a
 * video event status.
 */
package com.dorbetia.live.widget.exoplayer

import com.dorbetia.live.widget.exoplayer.listener.BZVideoEventListener

interface ExoPlayerBufferListener {
    fun buffering(b: Boolean)

    fun progressChanged(bufferCount: Long?)

    fun reset(status: BZVideoEventListener.VideoEventStatus?, bufferCount: Long?)


}

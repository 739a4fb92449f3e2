package com.dorbetia.live.widget.player

/** A view that plays a pulled stream: start it again, or stop it. */
interface IExoPlayerView {
    fun reloadSource()
    fun release(tag: String)
}

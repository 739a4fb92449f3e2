package com.dorbetia.live.push.base

/** A linked (co-host or seat) stream to play. */
class LinkInfo {
    var streamId: String = ""
    var roomId: Int = 0
    var isAudio: Boolean = false
}

package com.dorbetia.live.push.base

/** A linked (co-host or seat) stream to play. */
class LinkInfo {
    var streamId: String = ""
    var isAudio: Boolean = false
}

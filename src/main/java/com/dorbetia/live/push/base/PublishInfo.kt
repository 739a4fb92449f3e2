package com.dorbetia.live.push.base

/** What a publish needs: the room, the relay (push) url, the stream id and the title. */
data class PublishInfo(
    var roomId: Int = 0,
    var pushUrl: String = "",
    var streamId: String = "",
    var title: String = "",
)

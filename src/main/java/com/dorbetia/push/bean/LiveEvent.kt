package com.dorbetia.push.bean

/** Names of the SDK's live event codes, as the push helper logs them. */
object LiveEvent {
    private val names = mapOf(
        4 to "PublishReconnected",
        6 to "PublishDisconnected",
        7 to "PlayBufferBegin",
        8 to "PlayBufferEnd",
    )

    fun getEventName(event: Int): String = names[event] ?: "LiveEvent$event"
}

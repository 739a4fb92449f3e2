package com.dorbetia.live.event.ws

import org.greenrobot.eventbus.EventBus

/** Hands socket messages on to the web pages that listen for them (on the EventBus). */
object WebSocketEventHelper {
    @JvmStatic
    fun postEvent(event: WebSocketApiEvent) {
        EventBus.getDefault().post(event)
    }
}

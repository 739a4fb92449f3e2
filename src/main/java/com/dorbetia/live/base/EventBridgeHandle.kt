package com.dorbetia.live.base

import android.content.Context

/** Takes the events sent through [EventBridge]; returns whether it handled the event. */
interface EventBridgeHandle {
    fun handle(ctx: Context?, name: String, data: Any?): Boolean
}

package com.dorbetia.live.base

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Named events between modules that do not know each other: a module registers a handler at start
 * and others send events by name.
 */
object EventBridge {
    private val handlers = CopyOnWriteArrayList<EventBridgeHandle>()

    @JvmStatic
    fun register(handle: EventBridgeHandle) {
        handlers.add(handle)
    }

    /** Hands the event to each handler in turn until one handles it; returns whether one did. */
    @JvmStatic
    fun send(ctx: Context?, name: String, data: Any? = null): Boolean =
        handlers.any { it.handle(ctx, name, data) }
}

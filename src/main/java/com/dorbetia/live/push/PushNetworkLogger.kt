package com.dorbetia.live.push

import com.dorbetia.live.base.utils.L

/** The push module's network log. */
object PushNetworkLogger {
    fun log(msg: String) {
        L.info("live_push", "PushNetworkLogger", msg)
    }
}

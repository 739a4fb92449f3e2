package com.dorbetia.live.push.base.utils

import com.dorbetia.live.push.base.bean.PushStreamConfig

/**
 * The push module's server properties; each is read with get() and replaced with set().
 */
object PushSysProperties {
    class Property<T>(private var value: T) {
        fun get(): T = value
        fun set(value: T) {
            this.value = value
        }
    }

    val pushStreamConfig = Property(PushStreamConfig())
}

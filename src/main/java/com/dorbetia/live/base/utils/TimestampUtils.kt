package com.dorbetia.live.base.utils

import com.dorbetia.live.base.dao.TimeDAO

/** The server's time now, in milliseconds (the device's clock corrected by the server's). */
object TimestampUtils {
    @JvmStatic
    @get:JvmName("timestampNow")
    val timestamp: Long
        get() = System.currentTimeMillis() + TimeDAO.offsetMillis

    /** The same as [timestamp], in the call form that some callers use. */
    @JvmStatic
    fun getTimestamp(): Long = timestamp
}

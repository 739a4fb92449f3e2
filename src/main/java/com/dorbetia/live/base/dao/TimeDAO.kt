package com.dorbetia.live.base.dao

/**
 * The server's clock: the offset from this device's clock that the last server time set,
 * so that times the server sends can be compared with now.
 */
class TimeDAO {
    /** The server's time now, in seconds. */
    fun ts(): Long = (System.currentTimeMillis() + offsetMillis) / 1000

    /** Takes the server's time (seconds) as now. */
    fun update(serverSeconds: Long) {
        offsetMillis = serverSeconds * 1000 - System.currentTimeMillis()
    }

    companion object {
        @Volatile
        @JvmStatic
        var offsetMillis = 0L
    }
}

package com.dorbetia.live.base.utils

/** Reports a caught crash (here: to the app's error log). */
object CrashUtils {
    @JvmStatic
    fun reportCrash(t: Throwable) {
        L.error("crash", "CrashUtils", t.stackTraceToString())
    }
}

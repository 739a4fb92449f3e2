package com.dorbetia.live.home.utils.sa

import com.blankj.utilcode.util.SPUtils

/** The live module's analytics state on this device. */
object LiveSaUtils {
    private val sp get() = SPUtils.getInstance("live_sa")

    /** Forgets the analytics state (the events and profile kept for the next report). */
    fun clear() {
        sp.clear()
    }
}

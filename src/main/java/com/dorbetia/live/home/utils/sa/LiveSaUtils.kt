package com.dorbetia.live.home.utils.sa

import com.blankj.utilcode.util.SPUtils
import org.json.JSONObject

/** The live module's analytics state on this device. */
object LiveSaUtils {
    private val sp get() = SPUtils.getInstance("live_sa")

    /** Keeps the analytics profile's properties for the next report. */
    fun profileSet(profiles: JSONObject) {
        profiles.keys().forEach { sp.put("profile_$it", profiles.opt(it)?.toString().orEmpty()) }
    }

    /** Forgets the analytics state (the events and profile kept for the next report). */
    fun clear() {
        sp.clear()
    }
}

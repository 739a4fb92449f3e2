package com.dorbetia.live.base.bean.sys

import com.dorbetia.live.bean.sys.LiveVersion

/**
 * The newest app version that the server announces.
 */
class Version {
    var new: String = ""

    companion object {
        /** -1, 0 or 1 as [v1] is older, the same or newer than [v2]. */
        @JvmStatic
        fun compareVersion(v1: String, v2: String): Int = LiveVersion.compareVersion(v1, v2)
    }
}

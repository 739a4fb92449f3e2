package com.dorbetia.live.base.utils

import com.dorbetia.live.base.BuildConfig

/** Questions about the build. */
object BuildConfigUtils {
    /** Whether this is the e-sign (FaDaDa) build, whose router opens the signing page itself. */
    @JvmStatic
    fun isFaDaDa(): Boolean = BuildConfig.FLAVOR.equals("fadada", ignoreCase = true)
}

package com.dorbetia.live.base.utils

/** What the base module gets from the app at start. */
object LiveBaseHook {
    interface Constants {
        fun getAndroidID(default: String): String
    }

    @JvmStatic
    var constants: Constants? = null
}

package com.dorbetia.live.base.utils

/**
 * The app's review state: while a new version is in review ("new check"), some room features hold
 * their updates.
 */
object SysCheckUtils {
    @JvmStatic
    var newCheck = false

    @JvmStatic
    fun isNewCheck(): Boolean = newCheck
}

package com.dorbetia.base.dev

/**
 * The build's development switches.
 */
object DevConstants {
    /** True in a debug build: debug logs and tools are on. */
    @JvmStatic
    var DEBUG: Boolean = false
}

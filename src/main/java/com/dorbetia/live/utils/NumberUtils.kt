package com.dorbetia.live.utils

object NumberUtils {
    /** A diamond count with thousands separators: 12345 gives "12,345". */
    @JvmStatic
    fun fmtDiamonds(diamonds: Int): String = "%,d".format(java.util.Locale.US, diamonds)
}

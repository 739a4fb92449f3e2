package com.dorbetia.android.utils

import android.content.res.Resources

/**
 * Screen sizes of the device.
 */
object ZpScreenUtils {
    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
}

/** This many dp, in pixels. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** This many dp, in whole pixels. */
val Float.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

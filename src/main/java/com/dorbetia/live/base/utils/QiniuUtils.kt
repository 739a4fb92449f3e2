package com.dorbetia.live.base.utils

/**
 * Image URLs of the CDN (Qiniu), scaled down to the width asked for.
 */
object QiniuUtils {
    const val WIDTH_100 = 100
    /** A 200 px square thumbnail, scaled by width like the others. */
    const val SQUARE_200 = 200
    const val WIDTH_200 = 200
    const val WIDTH_300 = 300
    const val WIDTH_480 = 480
    const val WIDTH_720 = 720
    const val WIDTH_1080 = 1080

    @JvmStatic
    fun getVersionUrl(url: String?, width: Int): String {
        if (url.isNullOrBlank()) return ""
        return url + (if (url.contains('?')) "&" else "?") + "imageView2/2/w/$width"
    }
}

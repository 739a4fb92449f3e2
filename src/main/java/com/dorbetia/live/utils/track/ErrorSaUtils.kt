package com.dorbetia.live.utils.track

import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.teledata.SaUtils

/**
 * Reports an exception that the app caught, as an analytics event.
 */
object ErrorSaUtils {
    @JvmStatic
    fun saException(page: SaPage, className: String, method: String, e: Throwable) {
        SaUtils.track(
            page, SaData().putString("class_name", className).putString("method", method)
                .putString("exception", e.toString())
        )
    }
}

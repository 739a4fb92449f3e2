package com.dorbetia.teledata

import android.util.Log
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage

/**
 * The app's analytics (SA) front: events tracked by the app. The analytics service can't be had
 * here, so an event goes no further than the log.
 */
object SaUtils {
    private const val TAG = "SaUtils"

    /** When true, tracked events are also written to the log. */
    @JvmStatic
    var DEBUG: Boolean = false

    @JvmStatic
    @JvmOverloads
    fun track(page: SaPage, data: SaData? = null) {
        if (DEBUG) Log.d(TAG, "track ${page.name} ${data ?: "{}"}")
    }
}

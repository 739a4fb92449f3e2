package com.dorbetia.teledata

/**
 * The app's analytics (SA) front: events tracked by the app.
 */
object SaUtils {
    /** When true, tracked events are also written to the log. */
    @JvmStatic
    var DEBUG: Boolean = false
}

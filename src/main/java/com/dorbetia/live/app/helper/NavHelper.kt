package com.dorbetia.live.app.helper

import com.dorbetia.feedback.activity.OfficialMessageListActivity
import com.dorbetia.router.RouterHolder

/** Where the app's message links go. */
object NavHelper {
    /** Sends a tapped link to the app's router. */
    @JvmStatic
    fun getSpanListener() = OfficialMessageListActivity.SpanListener { RouterHolder.route(it) }
}

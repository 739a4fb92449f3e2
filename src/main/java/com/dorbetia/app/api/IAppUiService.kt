package com.dorbetia.app.api

/** Pages of the app that modules open. */
interface IAppUiService {
    /** The real-name and mobile authentication page. */
    fun toAuthPage()

    /** The feedback page, from [source]. */
    fun toFeedBackPage(fromLive: Boolean, source: String)

    /** The debug page (snapshot builds). */
    fun toDebugPage()
}

/*
 * Routes the push engine's logging: info and debug both write LogManager.d lines, and the sa
 * methods hand status, message and source to SaLog as debug or error records. Each method is open,
 * so a subclass can redirect it.
 */
package com.dorbetia.live.push.base

import com.dorbetia.live.base.sa.SaLog
import com.dorbetia.live.push.base.bean.PushSaPage
import com.dorbetia.live.push.base.utils.LogManager

/**
 * The push engine's logger: local logs, and analytics (SA) records of the engine's actions.
 */
open class PushLogger {
    open fun info(tag: String, msg: String) = LogManager.d(tag, msg)

    open fun debug(tag: String, msg: String) = LogManager.d(tag, msg)

    /**
     * A null status or msg is sent to SaLog as an empty string, and source is passed through
     * unchanged.
     */
    open fun saDebug(action: String, status: String? = null, msg: String? = null, source: String = "") {
        SaLog.d(action, status ?: "", msg ?: "", source = source)
    }

    open fun saError(action: String, status: String? = null, msg: String? = null, source: String = "") {
        SaLog.e(action, status ?: "", msg ?: "", source = source)
    }

    /**
     * Sends the page name and the action joined by a dot, e.g. PushFpsCheck.x for action x, with
     * tag as the source.
     */
    open fun saDebug(page: PushSaPage, action: String, strValue: String? = null, strValue2: String? = null, tag: String = "") {
        SaLog.d("${page.name}.$action", strValue ?: "", strValue2 ?: "", source = tag)
    }
}

/*
 * Formats an action with its status, message and source into one line, and writes it to the app
 * log under the "sa_log" business tag: d at info level, e at error level.
 */
package com.dorbetia.live.base.sa

import com.dorbetia.live.base.utils.L

/**
 * The live module's remote log of actions (action, status, message), kept in the app's log here.
 */
object SaLog {
    private const val BIZ = "sa_log"

    /**
     * Null status or msg print as empty: ("join", null, "ok", "room", true) gives "[join] status=,
     * msg=ok, source=room, dev".
     */
    private fun line(action: String, status: String?, msg: String?, source: String, isDev: Boolean) =
        "[$action] status=${status.orEmpty()}, msg=${msg.orEmpty()}, source=$source${if (isDev) ", dev" else ""}"

    @JvmStatic
    fun d(action: String, status: String? = "", msg: String? = "", tag: String = "", source: String = "", isDev: Boolean = false) {
        L.info(BIZ, tag, line(action, status, msg, source, isDev))
    }

    @JvmStatic
    fun e(action: String, status: String? = "", msg: String? = "", tag: String = "", source: String = "", isDev: Boolean = false) {
        L.error(BIZ, tag, line(action, status, msg, source, isDev))
    }
}

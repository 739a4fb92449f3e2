package com.lorrelix.social.xjfad.log

import com.dorbetia.library.log.L

/**
 * The social module's log, written through the app's logger.
 */
object AppLog {
    @JvmStatic
    fun d(tag: String, msg: String) = L.d(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String, t: Throwable?) = L.d(tag) { if (t == null) msg else "$msg\n${t.stackTraceToString()}" }

    @JvmStatic
    fun i(tag: String, msg: String) = L.i(tag, msg)
}

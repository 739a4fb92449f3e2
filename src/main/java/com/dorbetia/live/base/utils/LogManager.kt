/*
 * Wraps logging so debug and info output can be switched off while warnings and errors always pass
 * through. Debug and info print only when DevConstants.DEBUG is true or the "live" tag is loggable
 * at DEBUG level. Every message is turned to text with toString, so a null message prints as
 * "null".
 */
package com.dorbetia.live.base.utils

import com.dorbetia.base.dev.DevConstants
import kotlin.jvm.JvmStatic

/**
 * LogManager 自己封装的 Log 输出类，方便关闭日志输出
 */
object LogManager {
    /**
     * Read once, when the object is first used, so changing the log property later has no effect
     * on this process.
     */
    private var propDebug = android.util.Log.isLoggable("live",  android.util.Log.DEBUG)
    /**
     * Re-read on every call; if reading DevConstants.DEBUG throws, the error is printed and the
     * flag counts as false.
     */
    private val debug: Boolean
        get() = kotlin.runCatching {
            DevConstants.DEBUG
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault(false)

    @JvmStatic
    fun d(msg: Any?) {
        if (debug || propDebug) {
            L.debug("", msg.toString())
        }
    }

    @JvmStatic
    fun d(tag: String, msg: Any?) {
        if (debug || propDebug) {
            L.debug(tag, msg.toString())
        }
    }

    /**
     * The lambda runs only when the gate passes, so costly messages are not built when logging is
     * off.
     */
    @JvmStatic
    fun d(tag: String, msg: () -> Any?) {
        if (debug || propDebug) {
            L.debug(tag, msg().toString())
        }
    }

    @JvmStatic
    fun d(bizTag: String, tag: String, msg: Any?) {
        if (debug || propDebug) {
            L.debug(
                bizTag,
                tag,
                msg.toString()
            )
        }
    }

    @JvmStatic
    fun i(msg: Any?) {
        if (debug || propDebug) {
            L.info("", msg.toString())
        }
    }

    @JvmStatic
    fun i(tag: String, msg: Any?) {
        if (debug || propDebug) {
            L.info(tag, msg.toString())
        }
    }

    @JvmStatic
    fun i(bizTag: String, tag: String, msg: Any?) {
        if (debug || propDebug) {
            L.info(
                bizTag,
                tag,
                msg.toString()
            )
        }
    }

    /**
     * Warnings without a bizTag send "def" as the bizTag, unlike the error calls, which use the
     * two-argument form.
     */
    @JvmStatic
    fun w(msg: Any?) {
        L.warn("def", "", msg.toString())
    }

    @JvmStatic
    fun w(tag: String, msg: Any?) {
        L.warn("def", tag, msg.toString())
    }

    @JvmStatic
    fun w(bizTag: String, tag: String, msg: Any?) {
        L.warn(bizTag, tag, msg.toString())
    }

    @JvmStatic
    fun e(msg: Any?) {
        L.error("", msg.toString())
    }

    @JvmStatic
    fun e(tag: String, msg: Any?) {
        L.error(tag, msg.toString())
    }

    /**
     * With no gate here, the lambda is always evaluated.
     */
    @JvmStatic
    fun e(tag: String, msg: () -> Any?) {
        L.error(tag, msg().toString())
    }

    @JvmStatic
    fun e(bizTag: String, tag: String, msg: Any?) {
        L.error(
            bizTag,
            tag,
            msg.toString()
        )
    }
}

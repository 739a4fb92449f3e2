package com.dorbetia.library.log

import java.util.concurrent.CopyOnWriteArrayList

/** Where L's records go. */
interface LogHandler {
    fun log(level: Int, tag: String, msg: String)
}

/**
 * The library logger. Debug records pass only in debug mode and for enabled tags (or all tags);
 * info, warn and error always pass, as does a record handed to [log]. Records go to each added
 * handler, with the caller's stack if log stacks are on.
 */
object L {
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6

    private val handlers = CopyOnWriteArrayList<LogHandler>()
    private val debugTags = mutableSetOf<String>()
    @Volatile private var debugMode = false
    @Volatile private var allDebugTags = false
    @Volatile private var logStack = false

    @JvmStatic fun enableDebugMode(enable: Boolean) { debugMode = enable }
    @JvmStatic fun addLogHandler(handler: LogHandler) { handlers.add(handler) }
    @JvmStatic fun removeLogHandler(handler: LogHandler) { handlers.remove(handler) }
    @JvmStatic fun enableAllDebugTags() { allDebugTags = true }
    @JvmStatic fun enableDebugTag(tag: String) { synchronized(debugTags) { debugTags.add(tag) } }
    @JvmStatic fun enableLogStack(enable: Boolean) { logStack = enable }

    @JvmStatic
    fun isDebugEnabled(tag: String): Boolean =
        debugMode && (allDebugTags || synchronized(debugTags) { tag in debugTags })

    @JvmStatic fun d(tag: String, msg: String) { if (isDebugEnabled(tag)) log(DEBUG, tag, msg) }
    @JvmStatic fun d(tag: String, msg: () -> Any?) { if (isDebugEnabled(tag)) log(DEBUG, tag, msg().toString()) }
    @JvmStatic fun d(bizTag: String, tag: String, msg: () -> Any?) { if (isDebugEnabled(tag)) log(DEBUG, "$bizTag-$tag", msg().toString()) }
    @JvmStatic fun i(tag: String, msg: String) = log(INFO, tag, msg)
    @JvmStatic fun i(tag: String, msg: () -> Any?) = log(INFO, tag, msg().toString())
    @JvmStatic fun i(bizTag: String, tag: String, msg: () -> Any?) = log(INFO, "$bizTag-$tag", msg().toString())
    @JvmStatic fun e(bizTag: String, tag: String, msg: () -> Any?) = log(ERROR, "$bizTag-$tag", msg().toString())
    @JvmStatic fun w(tag: String, msg: String) = log(WARN, tag, msg)
    @JvmStatic fun e(tag: String, msg: String) = log(ERROR, tag, msg)
    @JvmStatic fun e(tag: String, msg: () -> Any?) = log(ERROR, tag, msg().toString())

    @JvmStatic fun log(level: Int, tag: String, msg: String) {
        val text = if (logStack) msg + "\n" + Throwable().stackTrace.drop(2).take(8).joinToString("\n") { "\tat $it" } else msg
        handlers.forEach { it.log(level, tag, text) }
    }
}

/*
 * Writes the app's file log. Each line gets a timestamp, a level letter and a tag, and goes into a
 * shared buffer; when the console log is open it is also printed to logcat. init must run first
 * and sets the log directory. flush appends the buffer to the day's file.
 */
package com.dorbetia.library.zplog

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's file log: lines are buffered and written to files/zplog/<day>.log; with the console
 * log open they go to logcat too.
 */
object ZPLog {
    @Volatile
    var consoleLogOpen = false
    private var dir: File? = null
    private val buffer = StringBuilder()
    private val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private val day = SimpleDateFormat("yyyyMMdd", Locale.US)

    fun init(context: Context, consoleLog: Boolean) {
        dir = File(context.filesDir, "zplog").apply { mkdirs() }
        consoleLogOpen = consoleLog
    }

    /** The log files, newest last. */
    fun logFiles(): List<File> = dir?.listFiles()?.sortedBy { it.name }.orEmpty()

    @JvmStatic fun d(tag: String, msg: String) = write("D", tag, msg)
    @JvmStatic fun i(tag: String, msg: String) = write("I", tag, msg)
    @JvmStatic fun e(tag: String, msg: String) = write("E", tag, msg)
    @JvmStatic fun e(bizTag: String, tag: String, msg: String) = write("E", "$bizTag-$tag", msg)

    private fun write(level: String, tag: String, msg: String) {
        if (consoleLogOpen) Log.println(if (level == "E") Log.ERROR else Log.INFO, tag, msg)
        synchronized(buffer) {
            buffer.append(time.format(Date())).append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n')
            // Once the text passes 8 * 1024 = 8192 characters it is written at once. Smaller
            // amounts wait for a call to flush.
            if (buffer.length > 8 * 1024) flush()
        }
    }

    fun flush() {
        // Before init sets dir, flush returns and the lines stay in the buffer.
        val target = dir ?: return
        synchronized(buffer) {
            if (buffer.isEmpty()) return
            // The file name is the date of the flush, not of each line.
            File(target, day.format(Date()) + ".log").appendText(buffer.toString())
            buffer.setLength(0)
        }
    }
}

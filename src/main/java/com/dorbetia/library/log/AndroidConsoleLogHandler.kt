package com.dorbetia.library.log

import android.util.Log

/** Writes L's records to the Android console (logcat). */
class AndroidConsoleLogHandler : LogHandler {
    override fun log(level: Int, tag: String, msg: String) {
        Log.println(level, tag, msg)
    }
}

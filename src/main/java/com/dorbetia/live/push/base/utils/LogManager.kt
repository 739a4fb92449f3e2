/*
 * Sends messages to Android's Log only when DevConstants.DEBUG is set; the lambda overloads call
 * the message only then, so costly text is not built otherwise.
 */
package com.dorbetia.live.push.base.utils

import android.util.Log
import com.dorbetia.base.dev.DevConstants

object LogManager {
    /**
     * isError selects error or debug level, and both paths stay behind the DEBUG gate.
     */
    fun d(tag: String, isError: Boolean, msg: () -> Any?) {
        if (isError) {
            e(tag, msg)
        } else {
            d(tag, msg)
        }
    }

    fun d(tag: String, msg: () -> Any?) {
        if (DevConstants.DEBUG) {
            Log.d(tag, msg().toString())
        }
    }

    fun d(tag: String, msg: String) {
        if (DevConstants.DEBUG) {
            Log.d(tag, msg)
        }
    }

    fun e(tag: String, msg: () -> Any?) {
        if (DevConstants.DEBUG) {
            Log.e(tag, msg().toString())
        }
    }

    fun e(tag: String, msg: String) {
        if (DevConstants.DEBUG) {
            Log.e(tag, msg)
        }
    }
}

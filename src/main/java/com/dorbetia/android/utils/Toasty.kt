/*
 * Shows short or long toasts from any thread. Each public method resolves its text and hands it to
 * show(), which skips null or empty text and posts the toast to the UI thread on the application
 * context.
 */
package com.dorbetia.android.utils

import android.widget.Toast
import com.blankj.utilcode.util.ThreadUtils
import com.dorbetia.live.base.DorbetiaApp

/** Short and long toasts on the application context, from a text or a string id. */
object Toasty {
    @JvmStatic
    fun showShort(msg: CharSequence?) = show(msg, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(resId: Int) = show(DorbetiaApp.getInstance().getString(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(msg: CharSequence?) = show(msg, Toast.LENGTH_LONG)

    @JvmStatic
    fun showLong(resId: Int) = show(DorbetiaApp.getInstance().getString(resId), Toast.LENGTH_LONG)

    private fun show(msg: CharSequence?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        ThreadUtils.runOnUiThread { Toast.makeText(DorbetiaApp.getInstance(), msg, duration).show() }
    }
}

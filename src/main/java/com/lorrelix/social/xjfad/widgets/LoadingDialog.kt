/*
 * Shows a non-cancelable spinner dialog. showDialog tracks one per activity through weak
 * references, and dismissDialog closes and forgets it.
 */
package com.lorrelix.social.xjfad.widgets

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** A spinner over a page while it waits for the server. */
object LoadingDialog {
    private val shown = WeakHashMap<Activity, WeakReference<Dialog>>()

    /**
     * A dialog from show alone is not tracked, so dismissDialog can't close it.
     */
    @JvmStatic
    fun show(activity: Activity): Dialog = Dialog(activity).apply {
        setContentView(ProgressBar(activity))
        setCancelable(false)
        show()
    }

    @JvmStatic
    fun showDialog(activity: Activity) {
        // Skips when this activity's tracked dialog is still showing or the activity is finishing.
        if (shown[activity]?.get()?.isShowing == true || activity.isFinishing) return
        shown[activity] = WeakReference(show(activity))
    }

    @JvmStatic
    fun dismissDialog(activity: Activity) {
        shown.remove(activity)?.get()?.dismiss()
    }
}

package com.dorbetia.android.utils

import android.app.Activity
import android.view.View

/** The status bar of a screen. */
object ZpBarUtils {
    /** Dark status-bar icons when [light] (for a light status bar), light icons otherwise. */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}

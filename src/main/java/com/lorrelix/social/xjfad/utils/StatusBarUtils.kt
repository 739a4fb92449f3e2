/*
 * Adjusts an activity's root view insets and its status-bar icon colour.
 */
package com.lorrelix.social.xjfad.utils

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarUtils {
    /**
     * Applies to the first child of the content frame, the view set by setContentView; does
     * nothing when there is none.
     */
    @JvmStatic
    fun setRootViewFitsSystemWindows(activity: Activity, fits: Boolean) {
        (activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0))?.fitsSystemWindows = fits
    }

    /** Dark status-bar icons (on a light bar) when [dark]. */
    @JvmStatic
    fun setStatusBarDarkTheme(activity: Activity, dark: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = dark
    }
}

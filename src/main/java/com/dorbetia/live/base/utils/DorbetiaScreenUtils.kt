/*
 * Window and navigation bar queries for layout code.
 */
package com.dorbetia.live.base.utils

import android.content.Context
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object DorbetiaScreenUtils {
    /**
     * False while the decor view has no root insets, as before it is attached.
     */
    @JvmStatic
    fun isNavBarVisible(window: Window): Boolean =
        ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: false

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        // Gives the platform dimen's size whether the bar is shown or not, and 0 when the dimen is
        // absent.
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

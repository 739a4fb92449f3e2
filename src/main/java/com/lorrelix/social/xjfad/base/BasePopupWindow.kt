package com.lorrelix.social.xjfad.base

import android.app.Activity
import android.widget.PopupWindow

/** The social module's popups: focusable, over [activity]. */
open class BasePopupWindow(activity: Activity) : PopupWindow(activity) {
    /** Whether the popup is drawn dark. */
    var darkTheme = false
        private set

    init {
        isFocusable = true
    }

    fun enableDarkTheme(dark: Boolean) {
        darkTheme = dark
    }
}

package com.lorrelix.social.xjfad.base

import android.app.Activity
import androidx.core.content.ContextCompat
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.utils.StatusBarUtils

/** Colours the status bar with [color], with dark icons when [dark]. */
fun Activity.setTransparentStatusBar(dark: Boolean = true, color: Int = R.color.transparent) {
    window.statusBarColor = ContextCompat.getColor(this, color)
    StatusBarUtils.setStatusBarDarkTheme(this, dark)
}

package com.dorbetia.base.darkmode

import androidx.appcompat.app.AppCompatDelegate
import com.blankj.utilcode.util.SPUtils

/** The app's night mode: the saved one is applied at start; light until one is chosen. */
object DarkModeManager {
    private const val KEY = "dark_mode"

    fun init() {
        AppCompatDelegate.setDefaultNightMode(getMode())
    }

    fun getMode(): Int = SPUtils.getInstance(KEY).getInt(KEY, AppCompatDelegate.MODE_NIGHT_NO)

    fun setMode(mode: Int) {
        SPUtils.getInstance(KEY).put(KEY, mode)
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}

/*
 * Wraps the "setting" SharedPreferences file; clear empties every key.
 */
package com.dorbetia.setting.dao

import com.blankj.utilcode.util.SPUtils

/** The app's saved settings. */
class SettingDAO {
    private val sp = SPUtils.getInstance("setting")

    fun clear() {
        sp.clear()
    }
}

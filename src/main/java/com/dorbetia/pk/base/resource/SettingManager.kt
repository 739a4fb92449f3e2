/*
 * Keeps two boolean developer switches in the "setting_manager" preferences file, both false until
 * set.
 */
package com.dorbetia.pk.base.resource

import com.blankj.utilcode.util.SPUtils

/** The developer settings that outlive a restart. */
object SettingManager {
    /**
     * A getter, so the SPUtils instance is looked up on every access rather than held.
     */
    private val sp get() = SPUtils.getInstance("setting_manager")

    var isEnableAllTagLogs: Boolean
        get() = sp.getBoolean("enable_all_tag_logs", false)
        set(value) = sp.put("enable_all_tag_logs", value)

    var isEnableLogStacks: Boolean
        get() = sp.getBoolean("enable_log_stacks", false)
        set(value) = sp.put("enable_log_stacks", value)
}

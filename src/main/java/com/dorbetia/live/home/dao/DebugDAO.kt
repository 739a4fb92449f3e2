/*
 * Stores two debug switches in the "debug_data" preferences; each reader also returns true while
 * DevConstants.DEBUG is set.
 */
package com.dorbetia.live.home.dao

import com.dorbetia.base.dev.DevConstants
import com.dorbetia.teledata.SaUtils
import com.blankj.utilcode.util.SPUtils

class DebugDAO {
    private val sp = SPUtils.getInstance("debug_data")

    fun setSaLog(isLog: Boolean) {
        sp.put("sa_log", isLog)
        SaUtils.DEBUG = isLog || DevConstants.DEBUG
    }

    fun isSaLog(): Boolean {
        return sp.getBoolean("sa_log", false) || DevConstants.DEBUG
    }

    fun saLog() {
        // Reapplies the stored flag to SaUtils.DEBUG, since setSaLog updates it only at write
        // time.
        SaUtils.DEBUG = isSaLog()
    }

    fun setForceLog(isLog: Boolean) {
        sp.put("log", isLog)
    }

    fun canLog() : Boolean {
        return sp.getBoolean("log", false) || DevConstants.DEBUG
    }

}

package com.lorrelix.social.xjfad.base

import android.app.Activity
import android.app.Application
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

/**
 * The social module's view of the host app: the Application and the activity in front.
 */
object GlobalApp {
    /** The resumed activity on top, or null while the app is in the background. */
    @JvmStatic
    val sTopActivity: Activity?
        get() = if (AppUtils.isAppForeground()) ActivityUtils.getTopActivity() else null

    @JvmStatic
    fun getSApp(): Application = Utils.getApp()
}

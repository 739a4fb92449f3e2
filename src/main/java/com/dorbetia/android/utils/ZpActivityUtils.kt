package com.dorbetia.android.utils

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

/** The app's open activities, the last opened last. */
object ZpActivityUtils {
    fun getActivityList(): List<Activity> = ActivityUtils.getActivityList()
}

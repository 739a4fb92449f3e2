package com.dorbetia.live.base.utils

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils

/** The channel the app was distributed through: the manifest's "CHANNEL" meta-data, "official" without one. */
object ChannelUtils {
    @JvmStatic
    fun getChannel(): String = runCatching {
        val app = Utils.getApp()
        app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL")
    }.getOrNull() ?: "official"
}

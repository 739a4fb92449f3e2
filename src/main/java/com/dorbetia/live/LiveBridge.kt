package com.dorbetia.live

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.dorbetia.live.base.viewmodel.AccountViewModel
import com.dorbetia.live.home.profile.auth.AuthCenterActivity

/**
 * The live module's bridge to the app that hosts it.
 */
object LiveBridge {
    /** The host's login: here the live account's own login on the server. */
    @JvmStatic
    var login: ILiveLogin? = object : ILiveLogin {
        override fun toLogin(context: Context, source: String) {
            AccountViewModel().accountLogin(source)
        }
    }

    /** The host's device constants. */
    @JvmStatic
    val constants = LiveConstants()

    /** Whether the host is the live app itself (not another app that embeds the live module). */
    @JvmStatic
    fun isLive(): Boolean = true

    @JvmStatic
    fun toAuthCenterActivity() {
        ActivityUtils.startActivity(AuthCenterActivity::class.java)
    }
}

/** The device's constants as the host gives them. */
class LiveConstants {
    /** The device's ANDROID_ID, or [default] when it can't be read. */
    fun getAndroidID(default: String): String =
        android.provider.Settings.Secure.getString(com.blankj.utilcode.util.Utils.getApp().contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: default
}

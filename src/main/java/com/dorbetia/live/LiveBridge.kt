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

    /** Whether the host is the live app itself (not another app that embeds the live module). */
    @JvmStatic
    fun isLive(): Boolean = true

    @JvmStatic
    fun toAuthCenterActivity() {
        ActivityUtils.startActivity(AuthCenterActivity::class.java)
    }
}

package com.dorbetia.live.base.utils.login

import android.content.Context
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.utils.BaseUtils

object LiveCheckLoginUtils {
    /** True when logged in; else starts the login (for the given source) and returns false. */
    @JvmStatic
    fun checkLogin(context: Context?, source: String): Boolean {
        if (DataJavaModule.isLogin()) return true
        LiveBridge.login?.toLogin(context ?: BaseUtils.getContext(), source)
        return false
    }
}

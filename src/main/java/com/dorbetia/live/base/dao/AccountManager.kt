package com.dorbetia.live.base.dao

import com.blankj.utilcode.util.SPUtils

/**
 * The logged-in account's login details.
 */
object AccountManager {
    private val sp get() = SPUtils.getInstance("account")

    /** How the account logged in (0 WeChat, 3 Google, 4 Facebook, else phone), or -1 when logged out. */
    @JvmStatic
    fun getLoginType(): Int = if (DataJavaModule.isLogin()) sp.getInt("login_type", 1) else -1

    @JvmStatic
    fun setLoginType(type: Int) = sp.put("login_type", type)

    /** Keeps the logged-in account's changed details (DataJavaModule tells the app). */
    /** Logs the account out: its details and login type are forgotten (DataJavaModule tells the app). */
    @JvmStatic
    fun logout() {
        sp.remove("login_type")
        DataJavaModule.clear()
    }

    @JvmStatic
    fun saveUserInfo(info: com.dorbetia.live.base.bean.UserInfo) = DataJavaModule.setUserInfo(info)
}

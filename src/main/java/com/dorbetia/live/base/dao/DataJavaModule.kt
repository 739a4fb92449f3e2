package com.dorbetia.live.base.dao

import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.event.DiamondsUpdateEvent
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * Holds the logged-in account. Changes are posted on EventBus.
 */
object DataJavaModule {
    private var userInfo = UserInfo()

    @JvmStatic
    fun getUserInfo(): UserInfo = userInfo

    @JvmStatic
    fun isLogin(): Boolean = userInfo.isLogin

    /** Stores the account; the event tells whether the login state changed. */
    @JvmStatic
    fun setUserInfo(info: UserInfo) {
        val wasLogin = isLogin()
        userInfo = info
        EventBus.getDefault().post(UserInfoUpdateEvent(wasLogin != isLogin()))
    }

    @JvmStatic
    fun updateDiamonds(diamonds: Int) {
        userInfo.diamonds = diamonds
        EventBus.getDefault().post(DiamondsUpdateEvent())
    }

    @JvmStatic
    fun clear() {
        setUserInfo(UserInfo())
    }
}

package com.dorbetia.live.base.dao

import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.event.DiamondsUpdateEvent
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.blankj.utilcode.util.ThreadUtils
import com.lorrelix.social.xjfad.api.AccountInfo
import com.lorrelix.social.xjfad.manager.AccountManager
import org.greenrobot.eventbus.EventBus

/**
 * Holds the logged-in account. Changes are posted on EventBus and set as the social module's account.
 */
object DataJavaModule {
    private var current = UserInfo()

    /** The account; callers read it as this property or through getUserInfo(). */
    @get:JvmName("userInfoProperty")
    val userInfo: UserInfo
        get() = current

    @JvmStatic
    fun getUserInfo(): UserInfo = current

    @JvmStatic
    fun isLogin(): Boolean = current.isLogin

    /** Stores the account; the event tells whether the login state changed. */
    @JvmStatic
    fun setUserInfo(info: UserInfo) {
        val wasLogin = isLogin()
        current = info
        val social = if (info.isLogin) AccountInfo(info.accountId, info.nickname, info.icon) else null
        ThreadUtils.runOnUiThread { AccountManager.get().accountLiveData.value = social }
        EventBus.getDefault().post(UserInfoUpdateEvent(wasLogin != isLogin()))
    }

    @JvmStatic
    fun updateDiamonds(diamonds: Int) {
        current.diamonds = diamonds
        EventBus.getDefault().post(DiamondsUpdateEvent())
    }

    @JvmStatic
    fun clear() {
        setUserInfo(UserInfo())
    }
}

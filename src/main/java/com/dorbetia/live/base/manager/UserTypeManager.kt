package com.dorbetia.live.base.manager

import com.dorbetia.live.base.bean.UserType

/** The user type that the app's IM currently runs as. */
object UserTypeManager {
    private var type: UserType = UserType.WEIBO

    @JvmStatic
    fun getType(): UserType = type

    @JvmStatic
    fun setType(type: UserType) {
        this.type = type
    }
}

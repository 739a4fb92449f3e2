package com.dorbetia.live.base.manager

import com.dorbetia.live.base.bean.UserType

/** The user type that the app's IM currently runs as. */
object UserTypeManager {
    private var current: UserType = UserType.WEIBO

    /** The current type; callers read it as this property or through getType(). */
    @get:JvmName("typeProperty")
    val type: UserType
        get() = current

    @JvmStatic
    fun getType(): UserType = current

    @JvmStatic
    fun setType(type: UserType) {
        current = type
    }

    /** The user type numbered [value] on the server, or null. */
    @JvmStatic
    fun findType(value: Int): UserType? = UserType.values().firstOrNull { it.type == value }
}

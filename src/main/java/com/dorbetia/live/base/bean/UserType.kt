package com.dorbetia.live.base.bean

/** Which of the app's two social identities a chat runs as; [type] is its number on the server. */
enum class UserType(val type: Int) {
    WEIBO(2), LIVE(1);

    fun isLive() = this == LIVE
}

/** The identity whose number is [type], or this one for an unknown number. */
fun UserType.from(type: Int): UserType = UserType.values().firstOrNull { it.type == type } ?: this

package com.dorbetia.live.base.bean

/** Which of the app's two social identities a chat runs as. */
enum class UserType {
    WEIBO, LIVE;

    fun isLive() = this == LIVE
}

package com.dorbetia.weibo.bean.event

/** Posted after a follow call on [res]'s account ended, with its follow state now. */
class WeiboFollowEvent(val res: Res) {
    data class Res(val accountId: String, val isFollowed: Boolean)
}

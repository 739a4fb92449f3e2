package com.dorbetia.live.base.bean.follow

/** The follow state of [accountId] after a follow call; [state] 0 when the call succeeded, 1 when it failed. */
data class FollowAccountResult(var accountId: String = "", var isFollowed: Boolean = false) {
    var roomId: Int = 0
    var state: Int = 0
}

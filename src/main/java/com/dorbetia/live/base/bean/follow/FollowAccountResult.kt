package com.dorbetia.live.base.bean.follow

/** The follow state of [accountId] after a follow call. */
data class FollowAccountResult(val accountId: String, val isFollowed: Boolean)

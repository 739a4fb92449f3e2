package com.dorbetia.live.base.event

import com.dorbetia.live.base.bean.follow.FollowAccountResult

/** Posted after a follow or unfollow of an account went through. */
class FollowAccountResultEvent(val result: FollowAccountResult)

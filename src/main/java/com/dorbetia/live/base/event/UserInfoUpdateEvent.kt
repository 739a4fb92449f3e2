package com.dorbetia.live.base.event

/** The account's info changed; isLoginChange when it logged in or out. */
class UserInfoUpdateEvent(val isLoginChange: Boolean = false, val isInfoChange: Boolean = false)

package com.dorbetia.live.base.bean

/**
 * The logged-in account as the app keeps it. An empty accountId means nobody is logged in.
 */
class UserInfo {
    var accountId: String = ""
    var nickname: String = ""
    var icon: String = ""
    var diamonds: Int = 0
    var mobile: String = ""
    /** Real-person verification state (AuthStatusConst). */
    var authStatus: Int = 0

    val isLogin: Boolean
        get() = accountId.isNotEmpty()
}

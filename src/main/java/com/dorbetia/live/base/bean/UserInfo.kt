package com.dorbetia.live.base.bean

/**
 * The logged-in account as the app keeps it. An empty accountId means nobody is logged in.
 */
class UserInfo {
    var accountId: String = ""

    /** The account's open id (stream ids and outside links carry it). */
    @com.google.gson.annotations.SerializedName("open_id")
    var openid: String = ""
    var nickname: String = ""
    var icon: String = ""
    var diamonds: Int = 0
    var mobile: String = ""
    /** Real-person verification state (AuthStatusConst). */
    var authStatus: Int = 0

    /** The account's uid in the social module. */
    var sirdaxUid: Int = 0
    /** The gender was chosen once and can't be changed again. */
    var banModifySex: Boolean = false

    val isLogin: Boolean
        get() = accountId.isNotEmpty()
}

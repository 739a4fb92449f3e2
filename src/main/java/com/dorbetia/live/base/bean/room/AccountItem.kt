package com.dorbetia.live.base.bean.room

/**
 * A user as the room shows one: id, nickname, avatar and the headdress drawn over it.
 */
data class AccountItem(
    var accountId: String = "",
    var nickname: String = "",
    var icon: String = "",
) {
    var headdress: String = ""
    var headCardIcon: String = ""
    /** When an open mic-link call to the user runs out (ms); 0 for none. */
    var timeOut: Long = 0
}

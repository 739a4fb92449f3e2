package com.dorbetia.live.bean

/** The account's live status from the server: its balance and whether it is banned. */
class LiveAccountStatus {
    var diamonds: Int = 0
    var ban: Boolean = false
}

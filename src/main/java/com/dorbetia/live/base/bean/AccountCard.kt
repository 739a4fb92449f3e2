package com.dorbetia.live.base.bean

import com.google.gson.annotations.SerializedName

/** A live account's card: who it is, its streamer level, and whether it is in my blacklist. */
class AccountCard {
    var id: String = ""
    var nickname: String = ""
    var icon: String = ""
    var headdress: String? = null
    @SerializedName("streamer_level")
    var streamerLevel: StreamerLevelItem = StreamerLevelItem()
    @SerializedName("in_my_black")
    var inMyBlack: Boolean = false
}

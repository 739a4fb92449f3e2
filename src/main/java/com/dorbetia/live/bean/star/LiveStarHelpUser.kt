package com.dorbetia.live.bean.star

import com.google.gson.annotations.SerializedName

/**
 * A user who helped a streamer's star plan, with the exp given.
 */
data class LiveStarHelpUser(
    @SerializedName("account_id")
    val accountId: String = "",
    val nickname: String = "",
    val icon: String = "",
    @SerializedName("head_card_icon")
    val headCardIcon: String? = null,
    val headdress: String? = null,
    val exp: Int = 0,
)

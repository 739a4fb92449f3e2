package com.dorbetia.live.bean.socket

import com.google.gson.annotations.SerializedName

/**
 * A chat line of the room (socket message 10002): who wrote it and what; an official line may carry
 * an icon, a button text (hint) with its action, and its background colours.
 */
class Comment(
    @SerializedName("account_id")
    var accountId: String = "",
    var comment: String = "",
    var nickname: String = "",
) {
    var official: Boolean = false

    @SerializedName("right_icon")
    var rightIcon: String? = null
    var hint: String? = null
    var action: String? = null

    @SerializedName("bg_colors")
    var bgColors: List<String>? = null
}

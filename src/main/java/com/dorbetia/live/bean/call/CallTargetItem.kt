package com.dorbetia.live.bean.call

import com.google.gson.annotations.SerializedName

/**
 * A user that can be called on mic: who it is, and (kept by the screen) why a call was refused
 * and how many seconds an open call has left.
 */
data class CallTargetItem(
    val id: String = "",
    val nickname: String = "",
    val icon: String = "",
    @SerializedName("head_card_icon") val headCardIcon: String = "",
    val headdress: String = "",
) {
    var reason: Int = 0
    var ttl: Int = 0

    @SerializedName("is_male")
    val isMale: Boolean = true

    /** The viewer's own row in the queue. */
    var isSelf: Boolean = false
        private set

    fun setIsSelf(self: Boolean) {
        isSelf = self
    }
}

package com.dorbetia.live.base.bean.follow

import com.google.gson.annotations.SerializedName

/** The server's answer to a follow call: whether it was done, and the room of the account when it is live. */
class FollowApiResult {
    @SerializedName("success")
    var isSuccess: Boolean = false

    @SerializedName("room_id")
    var roomId: Int = 0
}

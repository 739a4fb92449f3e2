/*
 * Socket payload for a connect-mic request, carrying the room, the audience id, a status code from
 * the companion constants and a timeout.
 */
package com.dorbetia.live.bean.socket

import com.google.gson.annotations.SerializedName

data class S2AApplyItem(
    @SerializedName("room_id")
    var roomId: Int,

    @SerializedName("audience")
    var audienceId: String,

    var status: Int,

    var timeout: Int,
) {
    /**
     * Codes 1–3 concern applications from the audience and 11–14 applications from the streamer.
     */
    companion object {

        const val AUDIENCE_APPLY = 1 // 观众申请连麦
        const val AUDIENCE_CANCEL = 2 // 观众取消申请连麦
        const val REFUCE_AUDIENCE = 3 // 拒绝观众的申请

        const val STREAMER_APPLY = 11 // 主播发起的申请
        const val STREAMER_CANCEL = 12 // 主播取消申请
        const val REFUCE_STREAMER = 13 // 拒绝主播的申请
        const val STREAMER_TIMEOUT = 14 // 主播申请超时
    }
}

/*
 * Socket payload for an audience member's connection in a room, carrying a stream id, a pull URL,
 * an optional audio flag and a position. statusName turns the numeric status into a readable
 * label.
 */
package com.dorbetia.live.bean.socket

import com.google.gson.annotations.SerializedName

data class S2AConnectStatus(
    @SerializedName("room_id")
    var roomId: Int,
    var audience: String,
    var status: Int,
    var sid: String,
    @SerializedName("pull_url")
    var pullUrl: String,
    @SerializedName("is_audio")
    var isAudio: Boolean? = null,
    var position: Int,
) {
    /**
     * Recomputed on each read; a code outside the companion constants, such as 5, gives an empty
     * string.
     */
    val statusName: String
        get() = when (status) {
            CONNECT -> "Connect"
            OFFLINE -> "Offline"
            AFK -> "Afk"
            FINISH -> "Finish"
            PULL_INFO -> "PullInfo"
            else -> ""
        }

    companion object {
        const val CONNECT = 1;
        const val OFFLINE = 2;
        const val AFK = 3;
        const val FINISH = 4;
        const val PULL_INFO = 10
    }
}

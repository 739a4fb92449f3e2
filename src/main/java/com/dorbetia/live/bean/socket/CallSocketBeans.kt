package com.dorbetia.live.bean.socket

import com.dorbetia.live.bean.LiveRoomItem
import com.dorbetia.network.api.LiveCallModeEnum
import com.google.gson.annotations.SerializedName

/** A streamers' call that reaches this room: the calling room, its ttl (s) and the call's mode. */
data class CallApply(
    @SerializedName("call_id") val callId: Int = 0,
    val ttl: Int = 0,
    val room: LiveRoomItem = LiveRoomItem(),
    @SerializedName("call_tip") val callTip: String = "",
    @SerializedName("call_mode") val callMode: LiveCallModeEnum = LiveCallModeEnum.MODE_TWO,
    /** 1 for a random match, 0 for an invitation. */
    @SerializedName("is_random") val isRandom: Int = 0,
    @SerializedName("is_caller") val isCaller: Boolean = false,
) {
    fun isRandomCall(): Boolean = isRandom == 1
}

/** A call's start or end: its status (see CallStatusEnum) and whether this room made it. */
data class CallMsg(
    @SerializedName("call_id") val callId: Int = 0,
    val status: Int = 0,
    @SerializedName("call_by_me") val callByMe: Boolean = false,
) {
    /** The calling room, its stream and its Zego session, when the call connects. */
    var room: LiveRoomItem? = null

    @SerializedName("pull_url")
    var pullUrl: String = ""

    @SerializedName("zego_sid")
    var zegoSid: String = ""
}

/** A gift sent in the room (message 10004): by the account [accountId], [combo] within its combo [comboId]. */
data class GiftMsg(
    @SerializedName("gift_id") val giftId: Int = 0,
    val name: String = "",
    val count: Int = 1,
    @SerializedName("is_ar") val isAr: Boolean = false,
    @SerializedName("id") val accountId: String = "",
    @SerializedName("combo_id") val comboId: Int = 0,
    val combo: Int = 1,
)

/** Another streamer in the call asks this one for a PK. */
data class LiveCallPkInvite(
    @SerializedName("pk_ask_room") val pkAskRoom: Int = 0,
    val ttl: Int = 0,
    @SerializedName("call_mode") val callMode: LiveCallModeEnum = LiveCallModeEnum.MODE_TWO,
    val duration: Long = 0,
)

/** The PK invitation was refused. */
data class LiveCallPkRefuse(
    @SerializedName("pk_ask_room") val pkAskRoom: Int = 0,
    val msg: String = "",
)

/** The hours of the random match (ms). */
data class RandomMatchInfo(
    @SerializedName("match_start_time") val matchStartTime: Long = 0,
    @SerializedName("match_end_time") val matchEndTime: Long = 0,
)

/** The room's live status pushed by the server: 0 banned, 1 live, 2 taken offline. */
data class RoomStatusMsg(
    val status: Int = 1,
    val msg: String = "",
)

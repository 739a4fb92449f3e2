package com.dorbetia.live.base.bean.redpacket

import com.google.gson.annotations.SerializedName

/**
 * A red packet of a live room: who sent it, its diamonds and count, and its time window.
 */
class LiveRedpacketItem(
    val id: String = "",
    @SerializedName("room_id") val roomId: Int = 0,
    @SerializedName("account_id") val accountId: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val type: Int = 0,
    @SerializedName("total_diamond") val totalDiamond: Int = 0,
    @SerializedName("total_count") val totalCount: Int = 0,
    @SerializedName("receive_count") val receiveCount: Int = 0,
    @SerializedName("comment_content") val commentContent: String = "",
    @SerializedName("start_time") val startTime: Long = 0,
    @SerializedName("end_time") val endTime: Long = 0,
)

/**
 * One receiver of a red packet and the diamonds they got.
 */
class LiveRedpacketReceiveItem(
    @SerializedName("account_id") val accountId: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val diamond: Int = 0,
    @SerializedName("created_at") val createdAt: Long = 0,
)

/**
 * The reply to receiving a red packet: the diamonds got (0 when it was empty or already taken).
 */
class ReceiveRedpacketMsg(
    val diamond: Int = 0,
    val status: Int = 0,
)

/**
 * The reply to sending a red packet: the new packet and the diamonds left.
 */
class SendredpacketMsg(
    val redpacket: LiveRedpacketItem? = null,
    val diamonds: Int = 0,
)

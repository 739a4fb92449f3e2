package com.dorbetia.live.status.bean

import com.dorbetia.network.api.LiveCallModeEnum
import com.google.gson.annotations.SerializedName

/** The streamers' call of a room: its mode and the rooms in its seats. */
data class LiveCallState(
    @SerializedName("mode") val modeEnum: LiveCallModeEnum = LiveCallModeEnum.MODE_TWO,
    val seats: List<Seat> = emptyList(),
) {
    data class Seat(
        @SerializedName("room_id") val roomId: Int = 0,
        val icon: String = "",
        val nickname: String = "",
        val headdress: String = "",
        @SerializedName("headdress_expire_at") val headdressExpireAt: Long = 0,
    )
}

package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName

/** The seat layouts of a chat room. */
enum class LiveRoomVoiceLayoutEnum(val value: Int) {
    @SerializedName("1") LAYOUT_1(1),
    @SerializedName("2") LAYOUT_2(2),
    @SerializedName("3") LAYOUT_3(3),
}

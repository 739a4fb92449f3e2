package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName

/** A room's live status on the server. */
enum class RoomStatusEnum {
    @SerializedName("0") Offline,
    @SerializedName("1") Online,
}

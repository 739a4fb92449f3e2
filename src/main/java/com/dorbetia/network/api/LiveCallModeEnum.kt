package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName

/** The size of a streamers' call: two, three or four rooms. */
enum class LiveCallModeEnum(val value: Int) {
    @SerializedName("2") MODE_TWO(2),
    @SerializedName("3") MODE_THREE(3),
    @SerializedName("4") MODE_FOUR(4),
}

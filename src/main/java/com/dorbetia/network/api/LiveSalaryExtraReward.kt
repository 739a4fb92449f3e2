package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Live Salary Extra Reward Model
 */
@Serializable
data class LiveSalaryExtraReward(
    @SerializedName("icon_url")
    @SerialName("icon_url")
    val iconUrl: String = "",
    val message: String = "",
    val title: String = "",
)

/*
 * Carries a salary status response decoded from JSON by either kotlinx.serialization or Gson,
 * since each snake_case key is named for both libraries.
 */
package com.dorbetia.network.api

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills absent keys with zero, false, an
 * empty string or an empty list; unannotated properties map to keys spelled exactly as the
 * property name.
 */
@Serializable
data class LiveGiftStreamerSalaryStatusRspMsg(
    @SerialName("active_gemstones") @SerializedName("active_gemstones") val activeGemstones: Int = 0,
    val days: List<Int> = listOf(),
    val enabled: Boolean = false,
    @SerialName("extra_rewards") @SerializedName("extra_rewards") val extraRewards: List<LiveSalaryExtraReward> = listOf(),
    val gemstones: Int = 0,
    @SerialName("min_salary") @SerializedName("min_salary") val minSalary: Int = 0,
    val msg: String = "",
    @SerialName("noble_gemstones") @SerializedName("noble_gemstones") val nobleGemstones: Int = 0,
    val salary: Int = 0,
    val tips: String = "",
    @SerialName("total_times") @SerializedName("total_times") val totalTimes: Int = 0,
    @SerialName("withdraw_times") @SerializedName("withdraw_times") val withdrawTimes: Int = 0,
)

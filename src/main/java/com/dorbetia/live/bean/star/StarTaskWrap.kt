/*
 * Gson-mapped response holding nullable task and reward lists, the latter read from help_rewards.
 */
package com.dorbetia.live.bean.star

import com.google.gson.annotations.SerializedName

data class StarTaskWrap(
    val tasks: List<LiveStarTask>?,
    @SerializedName("help_rewards")
    val helpRewards: List<LiveStartHelpReward>?,
)

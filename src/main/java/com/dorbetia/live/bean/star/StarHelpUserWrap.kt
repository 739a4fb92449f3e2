/*
 * Gson-mapped response holding a user list, a has_more flag, a total count and a nullable reward
 * list.
 */
package com.dorbetia.live.bean.star

import com.google.gson.annotations.SerializedName

data class StarHelpUserWrap(
    @SerializedName("has_more")
    val hasMore: Boolean,
    @SerializedName("help_rewards")
    val helpRewards: List<LiveStartHelpReward>?,
    @SerializedName("total_cnt")
    val total: Int,
    val users: List<LiveStarHelpUser>,
)

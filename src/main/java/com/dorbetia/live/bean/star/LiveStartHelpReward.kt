package com.dorbetia.live.bean.star

/**
 * A reward that the helpers of a star plan gain.
 */
data class LiveStartHelpReward(
    val icon: String? = null,
    val num: Int = 0,
)

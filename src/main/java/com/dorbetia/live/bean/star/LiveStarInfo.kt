package com.dorbetia.live.bean.star

import com.google.gson.annotations.SerializedName

/**
 * A streamer's star plan: the stage, its exp and the next stage, and the stage's rewards.
 */
data class LiveStarInfo(
    val icon: String = "",
    val nickname: String = "",
    val level: Int = 0,
    @SerializedName("stage_name")
    val stageName: String = "",
    @SerializedName("stage_icon")
    val stageIcon: String = "",
    @SerializedName("stage_lv")
    val stageLv: Int = 0,
    @SerializedName("stage_bg")
    val stageBg: String = "",
    @SerializedName("stage_headdress")
    val stageHeaddress: String = "",
    val background: String = "",
    val reward_desc: List<String>? = null,
    val cur_exp: Int = 0,
    val next_exp: Int = 0,
    @SerializedName("next_stage_icon")
    val nextStageIcon: String = "",
    @SerializedName("next_stage_lv")
    val nextStageLv: Int = 0,
)

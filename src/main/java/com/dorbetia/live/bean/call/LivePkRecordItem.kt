package com.dorbetia.live.bean.call

import com.google.gson.annotations.SerializedName

/**
 * A PK between two rooms: its stage (5 running, 7 choosing the punishment, 8 punishing,
 * 10 punishment cancelled), the seconds left in it, the scores of this side and the other.
 * result: 1 won, 2 lost, 3 draw.
 */
class LivePkRecordItem {
    var id: Int = 0
    var status: Int = 0

    @SerializedName("status_expire")
    var statusExpire: Long = 0

    @SerializedName("this_score")
    var thisScore: Int = 0

    @SerializedName("that_score")
    var thatScore: Int = 0

    @SerializedName("punish_duration")
    var punishDuration: Long = 0

    @SerializedName("punishment_id")
    var punishmentId: Int = 0

    @SerializedName("is_failed")
    var isFailed: Boolean = false

    var result: Int = 0

    val isPunishing: Boolean
        get() = status >= 6
}

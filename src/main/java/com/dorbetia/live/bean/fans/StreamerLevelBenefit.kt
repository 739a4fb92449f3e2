package com.dorbetia.live.bean.fans

import com.google.gson.annotations.SerializedName

/** A benefit of a level: its icon and name, and the level that unlocks it. */
class StreamerLevelBenefit {
    var icon: String = ""
    var name: String = ""
    var level: Int = 0
    @SerializedName("is_unlock")
    var isUnlock: Boolean = false
}

package com.dorbetia.live.base.bean

import com.google.gson.annotations.SerializedName

/**
 * A streamer's level: the level, its exp and the exp that the next level requires.
 */
open class StreamerLevelItem {
    var level: Int = 1
    var exp: Int = 0
    @SerializedName("req_exp")
    var reqExp: Int = 0
    @SerializedName("total_exp")
    var totalExp: Int = 0
    var icon: String = ""
    var background: String = ""
    var name: String = ""
    var desc: String = ""
}

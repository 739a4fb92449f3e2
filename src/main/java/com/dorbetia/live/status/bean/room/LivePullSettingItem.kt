package com.dorbetia.live.status.bean.room

import com.google.gson.annotations.SerializedName

/** One pull (play) source of a room's stream: its FLV url at a definition level (higher is better). */
class LivePullSettingItem {
    var level: Int = 0

    @SerializedName("pull_url")
    var pullUrl: String = ""
}

/*
 * Maps a live room and its streamer from JSON, with the streamer's block kept in the nested class.
 * Fields start at empty defaults, so an unparsed room has id 0 and a blank streamer.
 */
package com.dorbetia.live.bean

import com.dorbetia.live.base.bean.StreamerLevelItem
import com.google.gson.annotations.SerializedName

/**
 * A live room and its streamer.
 */
class LiveRoomItem {
    var id: Int = 0
    var title: String = ""
    var status: Int = 0
    var streamer: Streamer = Streamer()

    class Streamer {
        @SerializedName("account_id")
        var accountId: String = ""
        var nickname: String = ""
        var icon: String = ""
        // Nullable, unlike the other strings, so a missing headdress is null rather than empty.
        var headdress: String? = null

        @SerializedName("headdress_expire_at")
        var headdressExpireAt: Long = 0

        @SerializedName("streamer_level")
        var streamerLevel: StreamerLevelItem = StreamerLevelItem()
    }
}

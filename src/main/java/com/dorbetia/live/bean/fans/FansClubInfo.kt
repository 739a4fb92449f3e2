package com.dorbetia.live.bean.fans

import com.google.gson.annotations.SerializedName

/** The viewer's fans club in a room: the club and the viewer's level in it. */
class FansClubInfo(@SerializedName("club_info") val clubInfo: ClubInfo? = null) {
    class ClubInfo(val name: String = "", val level: Level? = null)

    class Level(val level: Int = 0)
}

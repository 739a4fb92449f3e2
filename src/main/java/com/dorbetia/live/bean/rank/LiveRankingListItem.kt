/*
 * Holds one immutable rank row parsed from JSON, with snake_case keys mapped by SerializedName.
 * The core fields default to 0, "" or false, while the optional decorations and levels are
 * nullable, so absent data stays null rather than zero.
 */
package com.dorbetia.live.bean.rank

import com.dorbetia.live.base.bean.StreamerLevelItem
import com.google.gson.annotations.SerializedName

/**
 * A row of a room's rank list (contribution, charm or a PK side).
 */
data class LiveRankingListItem(
    val id: String = "",
    val ranking: Int = 0,
    val score: Int = 0,
    val nickname: String = "",
    val icon: String = "",
    @SerializedName("head_card_icon")
    val headCardIcon: String? = null,
    val headdress: String? = null,
    @SerializedName("is_online")
    val isOnline: Boolean = false,
    @SerializedName("is_male")
    val isMale: Boolean = true,
    val noble: Noble? = null,
    @SerializedName("streamer_level")
    val streamerLevel: StreamerLevelItem? = null,
    @SerializedName("account_level")
    val accountLevel: Int? = null,
    @SerializedName("fortune_level")
    val fortuneLevel: Int? = null,
    @SerializedName("fans_level")
    val fansLevel: Int? = null,
) {
    /**
     * Carries only the noble badge's icon, which is null when absent.
     */
    data class Noble(val icon: String? = null)
}

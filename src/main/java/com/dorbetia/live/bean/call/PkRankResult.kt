package com.dorbetia.live.bean.call

import com.dorbetia.live.bean.rank.LiveRankingListItem
import com.google.gson.annotations.SerializedName

/**
 * The supporters of each side of a PK.
 */
class PkRankResult(
    @SerializedName("this_items")
    val thisItems: List<LiveRankingListItem> = emptyList(),
    @SerializedName("that_items")
    val thatItems: List<LiveRankingListItem> = emptyList(),
)

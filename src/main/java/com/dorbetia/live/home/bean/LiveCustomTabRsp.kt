/*
 * Holds the custom tab topic items and a film visibility flag, which Gson reads from
 * is_film_visible.
 */
package com.dorbetia.live.home.bean

import com.dorbetia.live.base.bean.LiveCustomTabTopicItem
import com.google.gson.annotations.SerializedName

class LiveCustomTabRsp (
    val items: List<LiveCustomTabTopicItem> = emptyList(),
    @SerializedName("is_film_visible")
    val isFilmVisible: Boolean = false,
)

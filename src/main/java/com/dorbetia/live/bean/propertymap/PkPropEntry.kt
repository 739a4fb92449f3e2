package com.dorbetia.live.bean.propertymap

import com.google.gson.annotations.SerializedName

/**
 * The PK props entry: shown to viewers from startTime (server seconds) with a tip, a subtitle and
 * an icon.
 */
data class PkPropEntry(
    @SerializedName("start_time")
    val startTime: Long = 0,
    @SerializedName("tip")
    val tipStr: String = "",
    @SerializedName("sub_title")
    val subTitleStr: String = "",
    val icon: String = "",
)

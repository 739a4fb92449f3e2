package com.dorbetia.live.base.config.bean

import com.google.gson.annotations.SerializedName

/** The server's settings for H5 pages: parts of the urls that open in the e-sign page. */
data class WebConfig(
    @SerializedName("fadadaUrlMatchs") val fadadaUrlMatchs: List<String> = emptyList(),
)

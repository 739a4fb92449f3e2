package com.dorbetia.live.base.config.bean

import com.google.gson.annotations.SerializedName

/** The event tracker's settings: how often the queued events are reported. */
class BadamLogConfig(
    @SerializedName("post_interval_seconds") val postIntervalSeconds: Int = 30,
)

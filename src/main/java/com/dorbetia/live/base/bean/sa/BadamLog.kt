package com.dorbetia.live.base.bean.sa

import com.google.gson.annotations.SerializedName

/**
 * One tracked event waiting to be reported: its page name, time (ms) and properties (JSON text).
 * [id] is the row id in the local queue.
 */
class BadamLog(
    val name: String,
    @SerializedName("created_time") val createdTime: Long,
    val properties: String,
    @Transient val id: Long = 0,
)

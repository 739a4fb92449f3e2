package com.dorbetia.live.base.bean

/** The server's time, in seconds. */
data class TsResult(val ts: Long = 0)

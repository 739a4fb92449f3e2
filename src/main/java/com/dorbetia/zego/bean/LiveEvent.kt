package com.dorbetia.zego.bean

/** A live event of the SDK for one stream. */
data class LiveEvent(val streamID: String, val event: Int)

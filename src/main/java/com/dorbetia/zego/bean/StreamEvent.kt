package com.dorbetia.zego.bean

/** A stream event of the SDK for one stream. */
data class StreamEvent(val streamID: String, val event: Int)

package com.dorbetia.live.push.base.bean

/** The publish quality the UI shows (frame rates, bitrate, size, delay). */
data class StreamQuality(
    val quality: Int,
    val vcapFps: Double,
    val vencFps: Double,
    val vnetFps: Double,
    val vkbps: Double,
    val width: Int,
    val height: Int,
    val rtt: Int,
    val pktLostRate: Int,
)

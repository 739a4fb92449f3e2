package com.dorbetia.push

import com.dorbetia.live.push.base.bean.StreamQuality
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality

/** The frame rates of a sample in one short line. */
fun ZegoPublishStreamQuality.toSimple(): String =
    "vcapFps=${vcapFps.toInt()}, vencFps=${vencFps.toInt()}, vnetFps=${vnetFps.toInt()}, rtt=$rtt"

fun ZegoPublishStreamQuality.toStreamQuality() = StreamQuality(
    quality, vcapFps, vencFps, vnetFps, vkbps, width, height, rtt, pktLostRate
)

package com.dorbetia.push.bean

import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality

/** A publish quality sample and when it came (ms). */
data class ZegoPublishStreamQualityRecord(val time: Long, val streamQuality: ZegoPublishStreamQuality)

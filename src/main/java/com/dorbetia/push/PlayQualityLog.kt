/*
 * Lazily renders a play stream quality snapshot as a single log line.
 */
package com.dorbetia.push

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality

/**
 * #onPlayQualityUpdate
 */
private class PlayQualityLog(
    val streamId: String,
    val quality: ZegoPlayStreamQuality
) : () -> Any {
    /**
     * The labels give the ranges: quality 0 to 3 runs from excellent to poor, packet loss rates
     * run 0 to 255, rtt is in milliseconds and app memory used is in MB.
     */
    override fun invoke() = "onPlayQualityUpdate streamID:$streamId, 网络质量(0~3优良中差):" +
            "${quality.quality}, 丢包率(0~255):${quality.pktLostRate}, 端到端丢包率(0~255):" +
            "${quality.peerToPeerPktLostRate} 延时:${quality.rtt}ms, 端到端延迟:${quality.peerToPeerDelay}, " +
            "是否硬解:${quality.isHardwareVdec}, 当前 APP 的内存使用率 ${quality.memoryAppUsage}, " +
            "当前 APP 的内存使用量:${quality.memoryAppUsed}MB, 当前系统的内存使用率:${quality.memoryTotalUsage}, " +
            "当前系统的 CPU 使用率:${quality.cpuTotalUsage}, 当前 APP 的 CPU 使用率:${quality.cpuAppUsage} "
}

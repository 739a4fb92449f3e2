/*
 * Maps ZEGO network-probe quality codes 0 to 4 to NetworkQualityLevel values and keeps every
 * reported level in one shared list until clear() empties it.
 */
package com.dorbetia.push

import com.dorbetia.live.push.base.networkquality.NetworkQualityLevel
import com.zego.zegoavkit2.networkprobe.ZegoNetQualityInfo

/**
 * 网络质量工具
 */
object ZegoNetworkQualityUtils {

    private val netWorkQualityList = mutableListOf<NetworkQualityLevel>()

    fun clear(){
        netWorkQualityList.clear()
    }

    /**
     * 记录网络质量，记录满三次后返回第三次记录的网络质量，否则返回 null
     */
    fun onUpdateSpeed(quality: ZegoNetQualityInfo?): NetworkQualityLevel? {
        // A null report counts as Unknown and still fills a slot.
        val qualityLevel = quality?.toNetworkQualityLevel() ?: NetworkQualityLevel.Unknown
        netWorkQualityList.add(qualityLevel)
        if (netWorkQualityList.size <= 2){
            return null
        }
        // Example: reports of Good, Bad, Medium return null, null, Medium. A fourth report of
        // Excellent still returns Medium, because index 2 stays fixed until clear().
        return netWorkQualityList[2]
    }

    private fun ZegoNetQualityInfo.toNetworkQualityLevel(): NetworkQualityLevel {
        return when (quality) {
            0 -> NetworkQualityLevel.Excellent
            1 -> NetworkQualityLevel.Good
            2 -> NetworkQualityLevel.Medium
            3 -> NetworkQualityLevel.Bad
            4 -> NetworkQualityLevel.Die
            else -> NetworkQualityLevel.Unknown
        }
    }
}

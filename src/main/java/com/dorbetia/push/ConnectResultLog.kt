/*
 * Formats a connect result's type, error code and connect cost, and a null info prints as null.
 */
package com.dorbetia.push

import com.zego.zegoavkit2.networkprobe.ZegoNetConnectInfo

/**
 * #onConnectResult
 */
private class ConnectResultLog(
    val type: Int,
    val errCode: Int,
    val info: ZegoNetConnectInfo?
) : () -> Any {
    override fun invoke() = "onConnectResult: type=$type, errCode=$errCode, info=${info?.connectcost}"
}

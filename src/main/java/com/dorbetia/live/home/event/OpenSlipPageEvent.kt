package com.dorbetia.live.home.event

import com.dorbetia.live.base.tab.HomeTab

/**
 * Desc: 打开左滑页
 *
 * @param [startFrom] 启动来源
 * @param [startFromDetail] 启动来源详情
 * @param [fromDeeplink] 启动是否来自DeepLink
 */
data class OpenSlipPageEvent(
    val tab: HomeTab,
    val fromCompact: String,
    val startFrom: String = "",
    val startFromDetail: String = "",
    val fromDeeplink: Boolean = false,
)

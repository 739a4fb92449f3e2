package com.dorbetia.weibo.stat

/** Where a Weibo action started, for the analytics. */
enum class WeiboReportSource {
    OTHER
}

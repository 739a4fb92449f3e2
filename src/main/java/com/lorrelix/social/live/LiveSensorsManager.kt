package com.lorrelix.social.live

import com.lorrelix.social.weibo.WeiboSensorsManager

/** The chat analytics events: the same set as WeiboSensorsManager, which holds them. */
typealias LiveSensorsManager = WeiboSensorsManager

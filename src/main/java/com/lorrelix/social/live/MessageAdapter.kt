package com.lorrelix.social.live

import com.lorrelix.social.weibo.WeiboMessageAdapter

/** The chat's message rows: the same adapter as the Weibo chat's, which holds them. */
typealias MessageAdapter = WeiboMessageAdapter

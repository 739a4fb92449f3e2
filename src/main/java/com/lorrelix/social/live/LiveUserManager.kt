package com.lorrelix.social.live

import com.lorrelix.social.weibo.WeiboUserManager

/** The chat peers' data: the same store as the Weibo chat's, which holds it. */
typealias LiveUserManager = WeiboUserManager

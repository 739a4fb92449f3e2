package com.dorbetia.live.base.api

/**
 * The hosts of the Weibo (social) API.
 */
object WeiboHost {
    const val OFFICIAL = "https://weibo.social.example/"
    const val TEST = "https://weibo-test.social.example/"
}

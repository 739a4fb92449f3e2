package com.lorrelix.social.xjfad

import com.lorrelix.social.SirdaxCallback

/** The social module's entry: the host app hands in its callback at start. */
object SocialSDK {
    @get:JvmName("callback")
    @JvmStatic
    var sirdaxCallback: SirdaxCallback? = null

    @JvmStatic
    fun getSirdaxCallback() = sirdaxCallback
}

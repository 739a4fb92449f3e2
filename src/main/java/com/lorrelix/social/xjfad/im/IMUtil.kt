package com.lorrelix.social.xjfad.im

import com.lorrelix.social.im.IMMessage

object IMUtil {
    /** The reason shown under a message that the server held back: its saved error text. */
    @JvmStatic
    fun getErrorContent(msg: IMMessage): String = msg.getStringAttr("error_content", "") ?: ""
}

package com.dorbetia.live.base.bean.emoticon

/**
 * An expression (emoji picture) that can be sent in the chat.
 */
data class EmoticonItem(val id: Int = 0, val name: String = "", val url: String = "")

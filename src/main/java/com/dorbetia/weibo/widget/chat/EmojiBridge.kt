package com.dorbetia.weibo.widget.chat

import android.view.View
import com.dorbetia.weibo.widget.chat.emoji.EmojiItem
import com.dorbetia.weibo.widget.chat.emoji.EmojiItemGif

/** What the emoji panel asks of its chat page. */
interface EmojiBridge {
    fun addRecentUsedEmoji(item: EmojiItem)
    fun sendGifEmoji(item: EmojiItem)
    fun showPreview(view: View, gif: EmojiItemGif)
    fun launchAdd()
}

/** An entry of the chat's "more" panel. */
class MenuData(val icon: Int, val text: Int, val click: () -> Unit)

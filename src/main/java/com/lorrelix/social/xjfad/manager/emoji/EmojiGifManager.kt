package com.lorrelix.social.xjfad.manager.emoji

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.weibo.widget.chat.emoji.EmojiItem
import com.lorrelix.social.weibo.WeiboEmojiViewModel

/** The recently used emoji (newest first, at most 20) and the way to the user's own GIFs. */
object EmojiGifManager {
    private const val MAX_RECENT = 20
    private val recent = ArrayList<EmojiItem>()

    @JvmStatic
    val recentUsedEmoji: List<EmojiItem> get() = ArrayList(recent)

    @JvmStatic
    fun addRecentUsedEmoji(item: EmojiItem) {
        recent.removeAll { it.url == item.url }
        recent.add(0, item)
        while (recent.size > MAX_RECENT) recent.removeAt(recent.size - 1)
    }

    /** The emoji view model of [activity]'s chat. */
    @JvmStatic
    fun createEmojiViewModel(activity: FragmentActivity, userType: UserType): WeiboEmojiViewModel =
        ViewModelProvider(activity).get(WeiboEmojiViewModel::class.java)
}

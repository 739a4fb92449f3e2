package com.dorbetia.live.base.policy

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.dorbetia.live.base.bean.UserType
import java.util.concurrent.ConcurrentHashMap

/**
 * The chat red dots: the unread count of each chat kind (user type) and the Weibo timeline's dot.
 * The counts are kept on disk too, so the dots show again at the next start.
 */
object ChatRedDotManager {
    private val sp get() = SPUtils.getInstance("chat_red_dot")
    private val counts = ConcurrentHashMap<UserType, Int>()

    /** True while a chat list shows (its own IM keeps that kind's count). */
    @JvmStatic
    var hasShowView = false

    /** The unread counts by user type, for the dots. */
    val unreadLiveData = MutableLiveData<Map<UserType, Int>>(emptyMap())

    /** The Weibo timeline's dot: 1 shows it, 0 hides it. */
    val timelineStatusLiveData = MutableLiveData(0)

    @JvmStatic
    fun update(type: UserType, unreadCount: Int) {
        counts[type] = unreadCount
        unreadLiveData.postValue(HashMap(counts))
    }

    /** Keeps the count of the user type [typeValue] on disk. */
    @JvmStatic
    fun updateLocal(typeValue: Int, unreadCount: Int) {
        sp.put("unread_$typeValue", unreadCount)
    }

    @JvmStatic
    fun getLocal(typeValue: Int): Int = sp.getInt("unread_$typeValue", 0)

    @JvmStatic
    fun postTimelineStatus(status: Int) {
        timelineStatusLiveData.postValue(status)
    }
}

/*
 * Loads a room's star plan through the Rx StarApi and posts each reply with postValue to its
 * LiveData. Each request is subscribed with an RxObserver that is given the target's
 * errorLiveData. Helper lists are paged separately for the current list (0) and the history list
 * (1). offsets keeps the next offset for each list: a refresh asks from 0, and a load-more asks
 * from the stored offset. No request in this class sets the level-up or task-update LiveData.
 */
package com.dorbetia.live.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.api.StarApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.viewmodel.RxLiveData
import com.dorbetia.live.base.viewmodel.RxViewModel
import com.dorbetia.live.bean.socket.LevelUp
import com.dorbetia.live.bean.star.LiveStarInfo
import com.dorbetia.live.bean.star.LiveStarTask
import com.dorbetia.live.bean.star.StarEntry
import com.dorbetia.live.bean.star.StarHelpUserWrap
import com.dorbetia.live.bean.star.StarTaskWrap

/**
 * The star plan: the pendant's entry, the plan's stage, its gift tasks and its helpers (paged,
 * this stage's or the earlier ones), and the room's star messages.
 */
class StarViewModel : RxViewModel() {
    private val api = ZvodRetrofit().proxy(StarApi::class.java)

    val liveStarInfoLiveData = RxLiveData<LiveStarInfo>()
    val starEntryLiveData = RxLiveData<StarEntry>()
    val starTaskLiveData = RxLiveData<StarTaskWrap>()

    /** The helpers; second: more pages follow, third: this page replaces the list. */
    val starHelpUserLiveData = RxLiveData<Triple<StarHelpUserWrap, Boolean, Boolean>>()
    val starLevelUpLiveData = MutableLiveData<LevelUp>()
    val starTaskUpdateLiveData = MutableLiveData<LiveStarTask>()

    /**
     * Next offset for each list, indexed by the list type: TYPE_CURRENT 0 and TYPE_HISTORY 1. The
     * type constant doubles as the array index, so a new type needs a larger array.
     */
    private val offsets = intArrayOf(0, 0)

    fun reqStarInfo(roomId: Int) {
        api.starInfo(roomId).subscribe(object : RxObserver<LiveStarInfo>(liveStarInfoLiveData.errorLiveData) {
            override fun onNext(t: LiveStarInfo) = liveStarInfoLiveData.postValue(t)
        })
    }

    fun getStarEntry(roomId: Int) {
        api.starEntry(roomId).subscribe(object : RxObserver<StarEntry>(starEntryLiveData.errorLiveData) {
            override fun onNext(t: StarEntry) = starEntryLiveData.postValue(t)
        })
    }

    fun reqStarGiftTask(roomId: Int) {
        api.starGiftTask(roomId).subscribe(object : RxObserver<StarTaskWrap>(starTaskLiveData.errorLiveData) {
            override fun onNext(t: StarTaskWrap) = starTaskLiveData.postValue(t)
        })
    }

    /**
     * A refresh ignores the stored offset. limit defaults to PAGE (20) but can be set for the
     * first page.
     */
    fun refreshStarHelpUsersCurrent(roomId: Int, limit: Int = PAGE) = helpUsers(roomId, TYPE_CURRENT, true, limit)

    fun loadMoreStarHelpUsersCurrent(roomId: Int) = helpUsers(roomId, TYPE_CURRENT, false, PAGE)

    fun reqStarHelpUsersHistory(roomId: Int) = helpUsers(roomId, TYPE_HISTORY, true, PAGE)

    fun loadMoreStarHelpUsersHistory(roomId: Int) = helpUsers(roomId, TYPE_HISTORY, false, PAGE)

    /**
     * Example: a history load-more with offsets[1] = 20 asks for offset 20, and a reply of 15
     * users moves offsets[1] to 35. A refresh asks for offset 0 and then stores the size of its
     * page.
     */
    private fun helpUsers(roomId: Int, type: Int, refresh: Boolean, limit: Int) {
        val offset = if (refresh) 0 else offsets[type]
        api.starHelpUsers(roomId, type, offset, limit)
            .subscribe(object : RxObserver<StarHelpUserWrap>(starHelpUserLiveData.errorLiveData) {
                override fun onNext(t: StarHelpUserWrap) {
                    // Adds the page size to the offset captured when the request was sent, not to
                    // the array's current value.
                    offsets[type] = offset + t.users.size
                    starHelpUserLiveData.postValue(Triple(t, t.hasMore, refresh))
                }
            })
    }

    companion object {
        const val TYPE_CURRENT = 0
        const val TYPE_HISTORY = 1
        const val PAGE = 20
    }
}

package com.dorbetia.live.base.policy

import android.util.Log
import androidx.lifecycle.MutableLiveData

/** The red points of the message entries: the unread count of the official account, the gift wall's point. */
object ImRedPointPolicy {
    val officialMessageCount = MutableLiveData(0)

    /** The gift wall's point: an award waits to be taken. */
    val giftWallRpLiveData = MutableLiveData(false)

    @JvmStatic
    fun updateOfficialMessageCount(count: Int, from: String) {
        Log.d("ImRedPointPolicy", "official unread $count from $from")
        officialMessageCount.value = count
    }

    @JvmStatic
    fun setGiftWallRp(show: Boolean) {
        giftWallRpLiveData.postValue(show)
    }
}

package com.dorbetia.live.base.policy

import android.util.Log
import androidx.lifecycle.MutableLiveData

/** The red points of the message entries: the unread count of the official account. */
object ImRedPointPolicy {
    val officialMessageCount = MutableLiveData(0)

    @JvmStatic
    fun updateOfficialMessageCount(count: Int, from: String) {
        Log.d("ImRedPointPolicy", "official unread $count from $from")
        officialMessageCount.value = count
    }
}

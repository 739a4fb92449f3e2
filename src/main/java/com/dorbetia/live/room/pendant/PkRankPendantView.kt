package com.dorbetia.live.room.pendant

import androidx.lifecycle.MutableLiveData

/** The PK rank pendant's data, shared by the room's pendants: cleared with the room. */
object PkRankPendantView {
    val rankLiveData = MutableLiveData<Any?>()

    @JvmStatic
    fun clear() {
        rankLiveData.value = null
    }
}

package com.dorbetia.live.room.officialRoom

import androidx.lifecycle.MutableLiveData

/** The official channel: its show list as the server last sent it. */
object OfficialChannelManager {
    class ShowListInfo(val showing: Boolean = false, val roomIds: List<Int> = emptyList())

    val showListInfoLiveData = MutableLiveData<ShowListInfo?>()
}

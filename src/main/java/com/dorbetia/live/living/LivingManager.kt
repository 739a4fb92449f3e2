package com.dorbetia.live.living

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.bean.RoomDetail

/** The live room the user keeps watching while on other screens (null when none). */
object LivingManager {
    private val roomDetailLiveData = MutableLiveData<RoomDetail?>()

    @JvmStatic
    fun getRoomDetailLiveData() = roomDetailLiveData
}

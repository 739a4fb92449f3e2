package com.dorbetia.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorbetia.live.bean.fans.FansClubInfo

/** The room's fans club as the viewer sees it. */
class LiveFansViewModel : ViewModel() {
    val fansClubLiveData = MutableLiveData<FansClubInfo?>()
}

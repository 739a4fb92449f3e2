package com.dorbetia.live.push.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The tool grid's state: whether the streamer's microphone is muted. */
class BottomIconViewModel : ViewModel() {
    val muteLiveData = MutableLiveData<Boolean>()
}

/*
 * Two server queries run in viewModelScope: the bind check answers through the callback it is
 * given, and the inviter's info answers through infoLiveData.
 */
package com.dorbetia.live.push.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.push.api.LivePushApi
import kotlinx.coroutines.launch

/** The star-hunt invitation: whether the streamer may still bind a code, and a code's inviter. */
class StarHuntViewModel : ViewModel() {
    private val api by lazy { ZvodRetrofit().proxy(LivePushApi::class.java) }
    val infoLiveData = MutableLiveData<LivePushApi.StarHuntInfoRsp>()

    fun isCanBindStarHunt(result: (LivePushApi.CanBindStarHunt) -> Unit) {
        // The callback runs only on success; a failure calls nothing, so the caller gets no answer
        // at all.
        viewModelScope.launch { runCatching { api.canBindStarHunt() }.onSuccess(result) }
    }

    fun getStarHuntInfo(inviteCode: Int) {
        viewModelScope.launch { runCatching { api.starHuntInfo(inviteCode) }.onSuccess { infoLiveData.value = it } }
    }
}

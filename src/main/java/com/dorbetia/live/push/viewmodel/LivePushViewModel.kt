/*
 * Calls the live-push API from viewModelScope and reports each result through live data: the value
 * on success, errorLiveData on failure. Title changes, push-settings changes and the rookie query
 * drop failures, so no observer hears of them. queryRoomStatus is the one suspend call; it returns
 * a ZpResult for the caller to await instead of going through live data.
 */
package com.dorbetia.live.push.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.comm.ZpResult
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.bean.CreateRoom
import com.dorbetia.live.push.api.LivePushApi
import com.dorbetia.live.push.bean.PushMode
import com.dorbetia.live.utils.definition.DefinitionLevel
import com.dorbetia.network.api.LiveRoomTitleCoverRspMsg
import com.dorbetia.network.api.LiveRoomVoiceLayoutEnum
import kotlinx.coroutines.launch

/** The streamer's room before and while going live: title, cover, status and the creation. */
class LivePushViewModel : ViewModel() {
    /**
     * Built on first use and then kept for the life of the view model.
     */
    private val api by lazy { ZvodRetrofit().proxy(LivePushApi::class.java) }

    val createLiveData = BaseLiveData<CreateRoom>()
    val liveRoomTitleCoverData = BaseLiveData<LiveRoomTitleCoverRspMsg>()
    val modifyCoverLiveData = BaseLiveData<String>()
    val rookieSupportLiveData = MutableLiveData<LivePushApi.RookieSupport>()

    fun getRoomTitleCover() {
        viewModelScope.launch {
            runCatching { api.titleCover() }
                .onSuccess { liveRoomTitleCoverData.value = it }
                .onFailure { liveRoomTitleCoverData.errorLiveData.value = it }
        }
    }

    /** The room's status now, for the go-live button. */
    suspend fun queryRoomStatus(): ZpResult<LiveRoomTitleCoverRspMsg> =
        try {
            // Only Exception is caught here; any other throwable passes up to the caller.
            ZpResult.Success(api.titleCover())
        } catch (e: Exception) {
            ZpResult.Error(e)
        }

    fun modifyTitle(title: String) {
        viewModelScope.launch { runCatching { api.modifyTitle(title) } }
    }

    fun modifyCover(cover: String) {
        viewModelScope.launch {
            // On success the cover that was sent is posted, not a value from the server, so
            // observers see exactly what was asked for.
            runCatching { api.modifyCover(cover) }
                .onSuccess { modifyCoverLiveData.value = cover }
                .onFailure { modifyCoverLiveData.errorLiveData.value = it }
        }
    }

    fun create(title: String, cover: String, mode: PushMode, layout: LiveRoomVoiceLayoutEnum?, roomHash: String) {
        viewModelScope.launch {
            // A null layout is sent as 0, and the mode goes by its enum name.
            runCatching { api.create(title, cover, mode.name, layout?.value ?: 0, roomHash) }
                .onSuccess { createLiveData.value = it }
                .onFailure { createLiveData.errorLiveData.value = it }
        }
    }

    fun queryRookieSupportStatus() {
        // Only a success is posted; after a failure the live data keeps its last value.
        viewModelScope.launch { runCatching { api.rookieSupport() }.onSuccess { rookieSupportLiveData.value = it } }
    }

    fun modifyPushSettings(level: DefinitionLevel) {
        viewModelScope.launch { runCatching { api.modifyPushSettings(level.settingName) } }
    }
}

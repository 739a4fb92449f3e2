/*
 * Loads the live account's status and level through Rx calls delivered on the main thread into
 * BaseLiveData. The go-live banners, the streamer's mic switch and PK screenshots go through
 * suspend LivePushApi calls in viewModelScope. amIManager stores the room id that setStreamerMic
 * reads, so the mic state reaches the server only after amIManager has been given a room id other
 * than 0. Rx subscriptions are cleared in onCleared; coroutines end with viewModelScope.
 */
package com.dorbetia.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.bean.IsManager
import com.dorbetia.live.bean.LiveHotBanner
import com.dorbetia.live.dao.LiveDAO
import com.dorbetia.live.push.api.LivePushApi
import kotlinx.coroutines.launch
import com.dorbetia.live.api.PayApi
import com.dorbetia.live.api.UserLevelApi
import com.dorbetia.live.bean.userLevel.AccountLevelResult
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.bean.LiveAccountStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The live account's data from the server.
 */
class LiveViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    val accountStatusLiveData = BaseLiveData<LiveAccountStatus>()

    fun accountStatus() {
        disposables.add(ZvodRetrofit.proxy2(PayApi::class.java).accountStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ accountStatusLiveData.setValue(it) }, { accountStatusLiveData.errorLiveData.value = it }))
    }

    val accountLevelResultLiveData = BaseLiveData<AccountLevelResult>()

    fun accountLevel() {
        disposables.add(ZvodRetrofit.proxy2(UserLevelApi::class.java).accountLevel()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ accountLevelResultLiveData.setValue(it) }, { accountLevelResultLiveData.errorLiveData.value = it }))
    }

    /**
     * Created on first use, then shared by the banner, mic and screenshot calls.
     */
    private val pushApi by lazy { ZvodRetrofit().proxy(LivePushApi::class.java) }

    /** The banners of the go-live screen. */
    val homeGameBannerLiveData = MutableLiveData<List<LiveHotBanner>>()

    /** The streamer's mic as the room shows it: open or not. */
    val streamerMicLiveData = MutableLiveData<Boolean>()
    private var micRoomId = 0

    fun banner(type: Int, refresh: Boolean) {
        // A failure is swallowed and the LiveData keeps its previous list.
        viewModelScope.launch { runCatching { pushApi.gameBanner(type) }.onSuccess { homeGameBannerLiveData.value = it } }
    }

    /** The room whose streamer's mic is reported (0 before a room exists: kept locally only). */
    fun amIManager(roomId: Int) {
        micRoomId = roomId
        // Also records in LiveDAO that the current user is this room's manager, with role 2.
        LiveDAO.getInstance().put(roomId, IsManager(isManager = true, role = 2))
    }

    fun setStreamerMic(open: Boolean) {
        // The local value is set first and always, so the UI follows the switch even when no room
        // exists yet or the request fails, since failures are ignored.
        streamerMicLiveData.value = open
        val roomId = micRoomId
        if (roomId != 0) viewModelScope.launch { runCatching { pushApi.setStreamerMic(roomId, open) } }
    }

    fun submitPkScreenShot(recordId: String, url: String) {
        // Fire and forget: the result and any failure are discarded.
        viewModelScope.launch { runCatching { pushApi.submitPkScreenShot(recordId, url) } }
    }

    override fun onCleared() {
        disposables.clear()
    }
}

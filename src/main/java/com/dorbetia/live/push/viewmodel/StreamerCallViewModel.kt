package com.dorbetia.live.push.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.viewmodel.RxViewModel
import com.dorbetia.live.bean.call.CallTargetItem
import com.dorbetia.live.push.api.StreamerCallApi
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.push.api.LivePushApi
import com.dorbetia.live.push.bean.MatchStreamerRsp
import kotlinx.coroutines.launch

/**
 * The streamer's mic-link calls to the audience: the callable list (paged), a call and its
 * cancel.
 */
class StreamerCallViewModel : RxViewModel() {
    private val api by lazy { ZvodRetrofit().proxy(StreamerCallApi::class.java) }
    private val items = mutableListOf<CallTargetItem>()
    private var loading = false

    /** The list so far, and whether more can be loaded. */
    val callableAudienceListLiveData = MutableLiveData<Pair<List<CallTargetItem>, Boolean>>()

    /** A call's answer: the user, when the call runs out (ms, 0 when none) and a refusal reason. */
    val streamerCallAudienceLiveData = MutableLiveData<Triple<String, Long, Int>>()
    val errorLiveData = MutableLiveData<Throwable>()

    fun refreshAudienceList() = load(0)

    fun loadMoreAudienceList() {
        if (!loading) load(items.size)
    }

    private fun load(offset: Int) {
        loading = true
        api.s2aCallable(PAGE, offset).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<StreamerCallApi.CallablePage>(errorLiveData) {
                override fun onNext(t: StreamerCallApi.CallablePage) {
                    if (offset == 0) items.clear()
                    items.addAll(t.items)
                    loading = false
                    callableAudienceListLiveData.value = items.toList() to t.hasMore
                }

                override fun onError(e: Throwable) {
                    loading = false
                    super.onError(e)
                }
            })
    }

    fun callAudience(accountId: String) {
        api.s2aStreamerCall(accountId).subscribe(object : RxObserver<StreamerCallApi.CallResult>(errorLiveData) {
            override fun onNext(t: StreamerCallApi.CallResult) {
                streamerCallAudienceLiveData.postValue(Triple(accountId, t.timeOut, t.reason))
            }
        })
    }

    fun cancelAudienceCall(accountId: String) {
        api.s2aStreamerCancel(accountId).subscribe(object : RxObserver<Any>(errorLiveData) {
            override fun onNext(t: Any) {
                streamerCallAudienceLiveData.postValue(Triple(accountId, 0L, 0))
            }
        })
    }

    // Calls between streamers: random matches, invitations and PK.
    private val pushApi by lazy { ZvodRetrofit().proxy(LivePushApi::class.java) }
    val matchStreamerLiveData = BaseLiveData<MatchStreamerRsp>()
    val cancelMatchStreamerLiveData = BaseLiveData<Any>()

    /** The accepted PK: when it ends (expire_at), and the room that asked. */
    val pkResultLiveData = MutableLiveData<Pair<LivePushApi.PkResult, Int>?>()

    /** The last call answered: its id and whether it was refused. */
    val acceptCallLiveData = MutableLiveData<Pair<Int, Boolean>>()

    fun matchBetweenStreamer() = match(3)

    fun matchBetweenRookieStreamer() = match(4)

    private fun match(callType: Int) {
        viewModelScope.launch {
            runCatching { pushApi.match(callType) }
                .onSuccess { matchStreamerLiveData.value = it }
                .onFailure { matchStreamerLiveData.errorLiveData.value = it }
        }
    }

    fun cancelMatchCall() {
        viewModelScope.launch {
            runCatching { pushApi.cancelMatch() }
                .onSuccess { cancelMatchStreamerLiveData.value = it }
                .onFailure { cancelMatchStreamerLiveData.errorLiveData.value = it }
        }
    }

    /** Answers a call: accepted, or refused when [refuse]. */
    fun acceptCall(callId: Int, refuse: Boolean, suffix: String) {
        acceptCallLiveData.value = callId to refuse
        viewModelScope.launch { runCatching { pushApi.acceptCall(callId, refuse, suffix) } }
    }

    fun cancelCall(byTimeout: Boolean) {
        viewModelScope.launch { runCatching { pushApi.cancelCall(byTimeout) } }
    }

    fun cancelPk(byTimeout: Boolean) {
        viewModelScope.launch { runCatching { pushApi.cancelPk(byTimeout) } }
    }

    /** Answers the PK invitation of the call. */
    fun acceptPk(refuse: Boolean) {
        viewModelScope.launch {
            runCatching { pushApi.acceptPk(refuse) }
                .onSuccess { if (!refuse) pkResultLiveData.value = it to 0 }
        }
    }

    companion object {
        const val PAGE = 20
    }
}

package com.dorbetia.live.push.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.viewmodel.RxViewModel
import com.dorbetia.live.bean.call.CallTargetItem
import com.dorbetia.live.push.api.StreamerCallApi
import io.reactivex.android.schedulers.AndroidSchedulers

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

    companion object {
        const val PAGE = 20
    }
}

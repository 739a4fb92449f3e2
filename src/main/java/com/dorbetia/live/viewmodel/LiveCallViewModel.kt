/*
 * Fetches a room's PK supporter ranking and posts it to pkRanksLiveData. RxObserver gets the
 * LiveData's errorLiveData, where errors are posted.
 */
package com.dorbetia.live.viewmodel

import com.dorbetia.live.api.LiveCallApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.viewmodel.RxLiveData
import com.dorbetia.live.base.viewmodel.RxViewModel
import com.dorbetia.live.bean.call.PkRankResult

/**
 * The room's calls as a viewer sees them: the PK's supporters.
 */
class LiveCallViewModel : RxViewModel() {
    private val callApi: LiveCallApi = ZvodRetrofit().proxy(LiveCallApi::class.java)
    val pkRanksLiveData = RxLiveData<PkRankResult>()

    fun pkRankingList(roomId: Int, isPk: Boolean, type: Int, limit: Int) {
        callApi.pkRankingList(roomId, isPk, type, limit)
            .subscribe(object : RxObserver<PkRankResult>(pkRanksLiveData.errorLiveData) {
                override fun onNext(t: PkRankResult) {
                    // postValue is used because no observeOn is applied, so onNext may run off the
                    // main thread.
                    pkRanksLiveData.postValue(t)
                }
            })
    }
}

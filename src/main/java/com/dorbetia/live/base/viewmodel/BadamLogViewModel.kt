package com.dorbetia.live.base.viewmodel

import com.dorbetia.android.lifecycle.ZpLiveData
import com.dorbetia.live.base.api.BadamLogApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.sa.BadamLog

/**
 * Reports tracked events: [logsLiveData] gets the events that the server took, or the error.
 */
class BadamLogViewModel : RxViewModel() {
    val logsLiveData by lazy { ZpLiveData<List<BadamLog>>() }

    fun post(logs: List<BadamLog>) {
        ZvodRetrofit.proxy2(BadamLogApi::class.java).report(mapOf("logs" to logs))
            .subscribe(object : RxObserver<Any>(logsLiveData.errorLiveData) {
                override fun onNext(t: Any) {
                    logsLiveData.postValue(logs)
                }
            })
    }
}

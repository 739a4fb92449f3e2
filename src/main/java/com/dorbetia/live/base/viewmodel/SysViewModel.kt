package com.dorbetia.live.base.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.TsResult

/** The server's system data: its time. */
open class SysViewModel : RxViewModel() {
    private val api by lazy { ZvodRetrofit().proxy(SysApi::class.java) }

    val tsResultLiveData = MutableLiveData<TsResult>()
    val tsErrorLiveData = MutableLiveData<Throwable>()

    fun ts() {
        api.ts().subscribe(object : RxObserver<TsResult>(tsErrorLiveData) {
            override fun onNext(t: TsResult) {
                tsResultLiveData.postValue(t)
            }
        })
    }
}

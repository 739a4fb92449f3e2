package com.dorbetia.live.viewmodel

import androidx.lifecycle.ViewModel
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

    override fun onCleared() {
        disposables.clear()
    }
}

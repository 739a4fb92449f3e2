/*
 * Asks PayApi for the recharge welfare config and the welfare bags, both delivered on the main
 * thread, and clears the subscriptions in onCleared.
 */
package com.dorbetia.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorbetia.live.api.PayApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.recharge.RechargeRewardBagItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * Recharge welfare: whether a welfare config is on (posted as RechargeRewardBagConfigUpdateRsp,
 * as the home socket does) and the welfare bags.
 */
class RechargeWelfareViewModel : ViewModel() {
    private val api get() = ZvodRetrofit.proxy2(PayApi::class.java)
    private val disposables = CompositeDisposable()

    val rechargeLiveData = MutableLiveData<List<RechargeRewardBagItem>?>()

    /**
     * The config is not stored here but posted on the default EventBus, so any subscriber to its
     * type receives it; errors are only printed.
     */
    fun checkRechargeRewardConfig() {
        disposables.add(api.rechargeRewardConfig().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ EventBus.getDefault().post(it) }, { it.printStackTrace() }))
    }

    /**
     * A failure posts null, which replaces any list from an earlier call.
     */
    fun rechargeRewardInfo() {
        disposables.add(api.rechargeRewardInfo().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rechargeLiveData.value = it }, { rechargeLiveData.value = null }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}

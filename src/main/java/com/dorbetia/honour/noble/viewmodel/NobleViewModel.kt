package com.dorbetia.honour.noble.viewmodel

import com.dorbetia.honour.noble.api.NobleApi
import com.dorbetia.honour.noble.bean.DiamondPayResult
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.pay.OrderItem
import com.dorbetia.live.base.viewmodel.RxLiveData
import com.dorbetia.live.base.viewmodel.RxViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/** Noble purchases: an order to pay through a pay channel, or a payment in diamonds. */
class NobleViewModel : RxViewModel() {
    private val api get() = ZvodRetrofit.proxy2(NobleApi::class.java)

    val orderLiveData = RxLiveData<OrderItem>()
    val diamondPayLiveData = RxLiveData<DiamondPayResult>()

    override fun with(owner: androidx.lifecycle.LifecycleOwner?, uiDelegate: com.dorbetia.live.base.view.delegate.UiDelegate?): NobleViewModel {
        super.with(owner, uiDelegate)
        return this
    }

    fun createOrder(payInfoId: Int, roomId: Int) {
        api.createOrder(payInfoId, roomId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<OrderItem>(orderLiveData.errorLiveData) {
                override fun onNext(t: OrderItem) {
                    orderLiveData.value = t
                }
            })
    }

    fun buyByDiamonds(payInfoId: Int, roomId: Int, diamonds: Int) {
        api.buyByDiamonds(payInfoId, roomId, diamonds).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<DiamondPayResult>(diamondPayLiveData.errorLiveData) {
                override fun onNext(t: DiamondPayResult) {
                    diamondPayLiveData.value = t
                }
            })
    }
}

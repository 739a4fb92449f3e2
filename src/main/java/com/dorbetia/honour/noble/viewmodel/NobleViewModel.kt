/*
 * Loads the noble levels and starts their purchases through NobleApi, either as an order paid
 * through a pay channel or as a payment in diamonds. Each call moves its result to the main thread
 * and puts it into its own RxLiveData. Each subscriber also gets that live data's errorLiveData,
 * so the UI observes the values and errors per call.
 */
package com.dorbetia.honour.noble.viewmodel

import com.dorbetia.honour.noble.api.NobleApi
import com.dorbetia.honour.noble.bean.DiamondPayResult
import com.dorbetia.honour.noble.bean.NobleInfoItem
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.pay.OrderItem
import com.dorbetia.live.base.viewmodel.RxLiveData
import com.dorbetia.live.base.viewmodel.RxViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/** The noble levels, and their purchases: an order to pay through a pay channel, or a payment in diamonds. */
class NobleViewModel : RxViewModel() {
    /**
     * This is a getter, so the proxy is fetched on every access and not kept in a field.
     */
    private val api get() = ZvodRetrofit.proxy2(NobleApi::class.java)

    val noblesLiveData = RxLiveData<List<NobleInfoItem>>()
    val orderLiveData = RxLiveData<OrderItem>()
    val diamondPayLiveData = RxLiveData<DiamondPayResult>()

    /**
     * Returns this as a NobleViewModel, so a call chain can continue with this class's methods.
     */
    override fun with(owner: androidx.lifecycle.LifecycleOwner?, uiDelegate: com.dorbetia.live.base.view.delegate.UiDelegate?): NobleViewModel {
        super.with(owner, uiDelegate)
        return this
    }

    /** Loads the noble levels; without [refresh] a list already loaded is kept. */
    fun info(refresh: Boolean) {
        // Example: with refresh false and a list already loaded, no request is made. On the first
        // call, or with refresh true, the levels are requested again.
        if (!refresh && noblesLiveData.value != null) return
        // Results are observed on the main thread, so the value is set on the main thread.
        api.info().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<List<NobleInfoItem>>(noblesLiveData.errorLiveData) {
                override fun onNext(t: List<NobleInfoItem>) {
                    noblesLiveData.value = t
                }
            })
    }

    fun createOrder(payInfoId: Int, roomId: Int) {
        api.createOrder(payInfoId, roomId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<OrderItem>(orderLiveData.errorLiveData) {
                override fun onNext(t: OrderItem) {
                    orderLiveData.value = t
                }
            })
    }

    /**
     * diamonds is sent to the server together with the price id and room; room 0 is passed as it
     * is.
     */
    fun buyByDiamonds(payInfoId: Int, roomId: Int, diamonds: Int) {
        api.buyByDiamonds(payInfoId, roomId, diamonds).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<DiamondPayResult>(diamondPayLiveData.errorLiveData) {
                override fun onNext(t: DiamondPayResult) {
                    diamondPayLiveData.value = t
                }
            })
    }
}

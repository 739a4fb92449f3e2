/*
 * Fetches recharge packages and the custom-amount diamond rule, and creates orders, through PayApi
 * Rx calls. Each call delivers on the main thread into its own BaseLiveData. Every failure goes
 * through onError, which shows it through the UI delegate when setUiDelegate has been called, then
 * posts it to that LiveData's errorLiveData. Subscriptions share one CompositeDisposable, which is
 * cleared in onCleared.
 */
package com.dorbetia.live.viewmodel

import androidx.lifecycle.ViewModel
import com.dorbetia.live.api.PayApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.pay.OrderItem
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.bean.buy.DiamondRule
import com.dorbetia.live.bean.buy.PayInfoItem
import com.dorbetia.live.bean.buy.PayWayItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Recharge data of the server: the packages, the custom-amount rule, and orders.
 */
class OrderModelKt : ViewModel() {
    private val api get() = ZvodRetrofit.proxy2(PayApi::class.java)
    private val disposables = CompositeDisposable()
    /**
     * Null until setUiDelegate is called; until then errors reach only the LiveData.
     */
    private var uiDelegate: UiDelegateImpl? = null

    val payInfoLiveData = BaseLiveData<List<PayInfoItem>>()
    val diamondRuleLiveData = BaseLiveData<DiamondRule>()
    val orderLiveData = BaseLiveData<OrderItem>()

    fun setUiDelegate(delegate: UiDelegateImpl) {
        uiDelegate = delegate
    }

    fun getPayInfo() {
        disposables.add(api.payInfo().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ payInfoLiveData.setValue(it) }, { onError(payInfoLiveData, it) }))
    }

    fun buyDiamondRule() {
        disposables.add(api.diamondRule().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ diamondRuleLiveData.setValue(it) }, { onError(diamondRuleLiveData, it) }))
    }

    /** Creates the order of a package (or a custom amount) paid the given way. */
    fun createOrder(payInfo: PayInfoItem, payWay: PayWayItem, from: String) {
        // The server gets the package's own id, price and diamonds, plus the name of the pay way's
        // type enum and the caller's from tag.
        disposables.add(api.createOrder(payInfo.id, payInfo.price, payInfo.diamonds, payWay.type.name, from)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orderLiveData.setValue(it) }, { onError(orderLiveData, it) }))
    }

    private fun onError(liveData: BaseLiveData<*>, e: Throwable) {
        // The error is shown first, then posted, so the delegate and the error observers both
        // react to one failure.
        uiDelegate?.showError(e)
        liveData.errorLiveData.value = e
    }

    override fun onCleared() {
        disposables.clear()
    }
}

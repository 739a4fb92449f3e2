/*
 * Runs three PayApi calls as Rx streams and delivers each answer on the main thread to its own
 * LiveData. The limit check posts its value or its error. Sending a code and checking the phone
 * post true on success, or toast the error and then post false. All subscriptions share one
 * CompositeDisposable, which is cleared in onCleared.
 */
package com.dorbetia.live.viewmodel

import androidx.lifecycle.ViewModel
import com.dorbetia.live.api.PayApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.toast
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The recharge limits of the account: the check before a payment (a refusal comes as a
 * ServerException whose code names the limit), and the phone check that lifts a limit.
 */
class ChargeLimitViewModel : ViewModel() {
    /**
     * A getter, so a new proxy is asked for on every call.
     */
    private val api get() = ZvodRetrofit.proxy2(PayApi::class.java)
    private val disposables = CompositeDisposable()

    val chargeLimitLiveData = BaseLiveData<Any>()
    val sendCodeLiveData = BaseLiveData<Boolean>()
    val checkPhoneLiveData = BaseLiveData<Boolean>()

    fun reqChargeLimit() {
        // A refusal is not toasted here; it goes to errorLiveData so the observer can read the
        // ServerException's code.
        disposables.add(api.chargeLimit().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ chargeLimitLiveData.setValue(it) }, { chargeLimitLiveData.errorLiveData.value = it }))
    }

    fun sendCode(phone: String) {
        disposables.add(api.sendCode(phone).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sendCodeLiveData.setValue(true) }, {
                showError(it)
                sendCodeLiveData.setValue(false)
            }))
    }

    fun checkPhone(phone: String, code: String, mode: Int) {
        disposables.add(api.checkPhone(phone, code, mode).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ checkPhoneLiveData.setValue(true) }, {
                showError(it)
                checkPhoneLiveData.setValue(false)
            }))
    }

    /**
     * Prefers the ServerException's toastOrMessage; other throwables give their message, which may
     * be null.
     */
    private fun showError(e: Throwable) {
        (if (e is ServerException) e.toastOrMessage else e.message).toast()
    }

    override fun onCleared() {
        disposables.clear()
    }
}

/*
 * Holds two independent server calls whose results arrive on the main thread. getAccountCard
 * publishes a card, or its error, through accountCardLiveData. accountLogin stores the returned
 * user in DataJavaModule and then posts DiamondsUpdateEvent; a failure there is only logged.
 */
package com.dorbetia.live.base.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.dorbetia.live.api.PayApi
import com.dorbetia.live.base.api.AccountApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.AccountCard
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.DiamondsUpdateEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

/**
 * The live account: its login on the server, which (re)loads the account into DataJavaModule, and
 * the cards of accounts.
 */
class AccountViewModel : ViewModel() {
    val accountCardLiveData = BaseLiveData<AccountCard>()

    /** Loads an account's card into accountCardLiveData. */
    fun getAccountCard(accountId: String) {
        ZvodRetrofit.proxy2(AccountApi::class.java).accountCard(accountId, 0, "0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ accountCardLiveData.setValue(it) }, { accountCardLiveData.errorLiveData.value = it })
    }

    fun accountLogin(source: String) {
        Log.d(TAG, "accountLogin from $source")
        ZvodRetrofit.proxy2(PayApi::class.java).accountLogin()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The user info is stored before the event is posted, so subscribers to
                // DiamondsUpdateEvent already read the new account.
                DataJavaModule.setUserInfo(it)
                EventBus.getDefault().post(DiamondsUpdateEvent())
            }, { Log.w(TAG, "accountLogin failed", it) })
    }

    companion object {
        private const val TAG = "AccountViewModel"
    }
}

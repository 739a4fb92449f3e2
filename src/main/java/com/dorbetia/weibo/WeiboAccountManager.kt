package com.dorbetia.weibo

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.base.api.WeiboRetrofit
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.weibo.api.WeiboAccountApi
import com.dorbetia.weibo.bean.WeiboAccountInfo
import com.dorbetia.weibo.manager.WeiboEventManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The logged-in user's Weibo account: loaded from the Weibo host at first use, again on each login
 * change and after each account update; [accountLiveData] tells of each load.
 */
object WeiboAccountManager {
    private const val TAG = "WeiboAccountManager"

    @JvmStatic
    var account: WeiboAccountInfo? = null
        private set

    val accountLiveData = MutableLiveData<WeiboAccountInfo?>()

    private var loadDisposable: Disposable? = null

    val isLogin: Boolean
        get() = DataJavaModule.isLogin() && account != null

    init {
        EventBus.getDefault().register(this)
        Handler(Looper.getMainLooper()).post {
            WeiboEventManager.accountUpdateLiveData.observeForever { refresh() }
        }
        refresh()
    }

    /** Loads the account again (or forgets it when logged out). */
    @JvmStatic
    fun refresh() {
        loadDisposable?.dispose()
        if (!DataJavaModule.isLogin()) {
            account = null
            accountLiveData.postValue(null)
            return
        }
        loadDisposable = WeiboRetrofit.proxy(WeiboAccountApi::class.java).mine()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                account = it
                accountLiveData.value = it
            }, { L.error(TAG, "load account: $it") })
    }

    /** Asks the app's login for the Weibo pages. */
    @JvmStatic
    fun liveLogin() {
        LiveCheckLoginUtils.checkLogin(null, "weibo")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: UserInfoUpdateEvent) {
        if (event.isLoginChange) refresh()
    }
}

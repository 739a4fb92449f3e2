/*
 * Wraps the app's login screen as an Observable. toLogin answers at once when already logged in,
 * or opens the login without waiting, or registers a LoginWaiter on EventBus. The waiter turns the
 * next login-change UserInfoUpdateEvent into a single result and then completes. Disposing the
 * subscription unregisters the waiter.
 */
package com.dorbetia.live.base.utils.rx

import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opens the app's login; with a result, emits [LOGIN_OK] as requestCode once the account logs in
 * (at once when it already is), or [LOGIN_NONE] when a login change leaves it logged out.
 */
class RxLiveLogin(private val activity: FragmentActivity) {
    class OnLoginResult(val requestCode: Int)

    fun toLogin(needResult: Boolean, from: String): Observable<OnLoginResult> {
        if (DataJavaModule.isLogin()) return Observable.just(OnLoginResult(LOGIN_OK))
        if (!needResult) {
            LiveBridge.login?.toLogin(activity, from)
            return Observable.empty()
        }
        /**
         * The waiter is registered before the login screen opens, so an event posted by it cannot
         * be missed. The cancellable unregisters it on dispose, and onComplete triggers that
         * dispose too.
         */
        return Observable.create { emitter ->
            val waiter = LoginWaiter(emitter)
            EventBus.getDefault().register(waiter)
            emitter.setCancellable { EventBus.getDefault().unregister(waiter) }
            LiveBridge.login?.toLogin(activity, from)
        }
    }

    class LoginWaiter(private val emitter: ObservableEmitter<OnLoginResult>) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onUserInfoUpdate(event: UserInfoUpdateEvent) {
            // Other user-info updates are ignored, and the waiter stays registered for the next
            // one.
            if (!event.isLoginChange) return
            emitter.onNext(OnLoginResult(if (DataJavaModule.isLogin()) LOGIN_OK else LOGIN_NONE))
            emitter.onComplete()
        }
    }

    companion object {
        const val LOGIN_OK = 1
        const val LOGIN_NONE = 0
    }
}

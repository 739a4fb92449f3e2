package com.dorbetia.live.socket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dorbetia.live.base.utils.isLogin
import com.dorbetia.live.base.utils.socket.SocketManager
import com.lorrelix.social.xjfad.manager.AccountManager

/**
 * The home socket: the live socket on room 0 (a logged-in user's) whenever the home screen shows,
 * with the one [HomeSocketListener] on it, which follows the home screen's lifecycle.
 */
object HomeSocketManager {
    val listener: HomeSocketListener by lazy { HomeSocketListener() }

    /** Started by the home screen [owner]. */
    fun start(owner: LifecycleOwner) {
        SocketManager.addListener(listener)
        owner.lifecycle.addObserver(listener)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && isLogin()) SocketManager.connect(0)
        })
        // A login while the home screen shows connects it too.
        AccountManager.get().accountLiveData.observe(owner) { if (isLogin()) SocketManager.connect(0) }
    }
}

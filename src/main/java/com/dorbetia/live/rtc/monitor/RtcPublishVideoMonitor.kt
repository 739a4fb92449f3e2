package com.dorbetia.live.rtc.monitor

import androidx.lifecycle.Observer
import com.dorbetia.live.push.base.LivePushBaseHook

/**
 * Watches the published video for stalls: the push engine's stuck and recover reports, between
 * start and stop, go to the listener.
 */
class RtcPublishVideoMonitor {
    interface Listener {
        fun onStuck()
        fun onPushRecover()
    }

    private var listener: Listener? = null
    private var starting = false
    var publishStartTime = 0L
        private set

    // A value set before start (an earlier publish's report) is not handed on.
    private val stuckObserver = Observer<Any?> { if (!starting) listener?.onStuck() }
    private val recoverObserver = Observer<Any?> { if (!starting) listener?.onPushRecover() }

    fun startPublish() {
        publishStartTime = System.currentTimeMillis()
    }

    fun start(listener: Listener) {
        stop()
        this.listener = listener
        starting = true
        LivePushBaseHook.onStuckLiveData.observeForever(stuckObserver)
        LivePushBaseHook.onPushRecoverLiveData.observeForever(recoverObserver)
        starting = false
    }

    fun stop() {
        LivePushBaseHook.onStuckLiveData.removeObserver(stuckObserver)
        LivePushBaseHook.onPushRecoverLiveData.removeObserver(recoverObserver)
        listener = null
    }
}

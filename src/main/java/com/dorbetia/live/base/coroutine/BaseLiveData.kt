/*
 * A MutableLiveData that counts every write and wraps each observer so it only receives values
 * written after it subscribed, so a late observer is not handed the value already held. Separate
 * error and loading LiveData carry side state. observeState takes callbacks collected through
 * ListenerBuilder and attaches them to the main, error and loading streams.
 */
package com.dorbetia.live.base.coroutine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.live.lifecycle.DefaultObserver

/**
 * 基础LiveData、不支持粘性事件
 */
class BaseLiveData<T> : MutableLiveData<T>() {
    val errorLiveData: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }
    val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * 记录数据版本号、如果数据发生变化时才通知监听事件
     */
    private var version = START_VERSION
    override fun postValue(value: T?) {
        // The counter rises on the calling thread before delivery, so the wrapper compares against
        // the newest write even when posts are merged.
        version++
        super.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, ObserverWrapper(observer, this))
    }

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    fun observeState(
        owner: LifecycleOwner,
        listeners: ListenerBuilder.() -> Unit
    ) {
        val builder = ListenerBuilder()
        builder.listeners()
        // A null value triggers neither success nor complete.
        val observer = Observer<T> { value ->
            if (value != null) {
                builder.successAction?.invoke(value)
                builder.completeAction?.invoke()
            }
        }
        // The complete callback can only fire on an error if onError was given.
        if (builder.errorAction != null) {
            errorLiveData.observe(owner, DefaultObserver {
                builder.errorAction?.invoke(it)
                builder.completeAction?.invoke()
            })
        }
        if (builder.loadingAction != null || builder.startAction != null || builder.completeAction != null) {
            loadingLiveData.observe(owner, DefaultObserver {
                builder.loadingAction?.invoke(it)
                // Start runs only when loading becomes true, while the loading callback gets both
                // values.
                if (it) {
                    builder.startAction?.invoke()
                }
            })
        }
        // Goes through the overridden observe, so the main stream is version-filtered.
        observe(owner, observer)
    }

    inner class ListenerBuilder {
        internal var successAction: ((T) -> Unit)? = null
        internal var errorAction: ((Throwable) -> Unit)? = null
        internal var loadingAction: ((Boolean) -> Unit)? = null
        internal var startAction: (() -> Unit)? = null
        internal var completeAction: (() -> Unit)? = null

        fun onSuccess(action: (T) -> Unit) {
            successAction = action
        }

        fun onError(action: (Throwable) -> Unit) {
            errorAction = action
        }

        fun onLoading(action: (Boolean) -> Unit) {
            loadingAction = action
        }

        fun onStart(action: () -> Unit) {
            startAction = action
        }

        fun onComplete(action: () -> Unit) {
            completeAction = action
        }
    }

    private class ObserverWrapper<T>(
        val observer: Observer<in T>,
        val liveData: BaseLiveData<T>
    ) : Observer<T> {
        /**
         * This snapshots the version at subscribe time. After one setValue the version is 0, so
         * the replay of that value returns at the check below, and the next write (version 1) gets
         * through.
         */
        private var lastVersion = liveData.version
        override fun onChanged(t: T) {
            if (lastVersion >= liveData.version) return
            lastVersion = liveData.version
            observer.onChanged(t)
        }
    }

    companion object {
        /**
         * Starting at -1 makes the first write version 0.
         */
        private const val START_VERSION = -1
    }
}

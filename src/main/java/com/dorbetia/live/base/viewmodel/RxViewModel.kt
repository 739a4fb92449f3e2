package com.dorbetia.live.base.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ThreadUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.view.delegate.UiDelegate
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A view model whose requests are Rx calls, observed by [RxObserver]s: the calls are stopped when
 * the model is cleared, and the UiDelegate shows them while they run.
 */
open class RxViewModel : ViewModel() {
    protected val disposables = CompositeDisposable()
    protected var owner: LifecycleOwner? = null
    protected var uiDelegate: UiDelegate? = null

    open fun with(owner: LifecycleOwner?, uiDelegate: UiDelegate? = null): RxViewModel {
        this.owner = owner
        this.uiDelegate = uiDelegate
        return this
    }

    /** Observes one call; its error goes to [errorLiveData] when given. */
    abstract inner class RxObserver<T>(private val errorLiveData: MutableLiveData<Throwable>? = null) : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
            ThreadUtils.runOnUiThread { uiDelegate?.show() }
        }

        override fun onError(e: Throwable) {
            L.warn("RxViewModel", "request failed: ${e.message}")
            errorLiveData?.postValue(e)
            ThreadUtils.runOnUiThread { uiDelegate?.cancel() }
        }

        override fun onComplete() {
            ThreadUtils.runOnUiThread { uiDelegate?.cancel() }
        }
    }

    public override fun onCleared() {
        disposables.clear()
    }
}

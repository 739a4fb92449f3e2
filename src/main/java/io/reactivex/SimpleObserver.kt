package io.reactivex

import android.util.Log
import io.reactivex.disposables.Disposable

/** An Observer whose callbacks other than onNext may be left out; an error is logged. */
interface SimpleObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        Log.w("SimpleObserver", "onError", e)
    }

    override fun onComplete() {}
}

/*
 * Stops a LiveData from replaying its current value to a newly added observer. Each observer is
 * wrapped in one that forwards only values set after it joined. A version counter marks each
 * setValue, and a map from the caller's observer to its wrapper lets removeObserver find what was
 * really registered.
 */
package com.dorbetia.android.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A MutableLiveData whose observers get only the values set after they were added. */
open class NoStickyLiveData<T> : MutableLiveData<T>() {
    /**
     * Counts setValue calls. postValue also ends in setValue on the main thread, so posted values
     * are counted too.
     */
    private var version = 0
    private val wrappers = HashMap<Observer<*>, Observer<T>>()

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Looks up the wrapper by the caller's observer. If a wrapper itself is passed, it is not
        // a key, so it falls back to itself and its map entry is then removed by value.
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        if (wrapper === observer) wrappers.values.removeAll { it === observer }
        super.removeObserver(wrapper)
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val start = version
        // The wrapper remembers the version at wrap time. Wrapped at version 3, it ignores the
        // replay of the current value and forwards from version 4 on.
        return Observer<T> { if (version > start) observer.onChanged(it) }.also { wrappers[observer] = it }
    }
}

package androidx.live.lifecycle

import androidx.lifecycle.Observer

/** An Observer that hands each non-null value to its block (of a LiveData of T or of T?). */
class DefaultObserver<T : Any>(private val block: (T) -> Unit) : Observer<T?> {
    override fun onChanged(t: T?) {
        if (t != null) block(t)
    }
}

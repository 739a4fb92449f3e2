package androidx.live.lifecycle

import androidx.lifecycle.Observer

/** An Observer that hands each non-null value to its block. */
class DefaultObserver<T>(private val block: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T?) {
        if (t != null) block(t)
    }
}

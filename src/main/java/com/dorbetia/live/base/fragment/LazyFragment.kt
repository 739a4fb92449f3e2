package com.dorbetia.live.base.fragment

import androidx.fragment.app.Fragment

/**
 * A page that loads its data when it is first shown (first resumed), not when it is created:
 * [lazyInit] runs once per fragment instance.
 */
abstract class LazyFragment : Fragment() {
    private var initialized = false

    abstract fun lazyInit()

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            lazyInit()
        }
    }
}
